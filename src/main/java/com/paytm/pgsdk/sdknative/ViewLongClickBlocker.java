/*
 * Consumes every long press by returning true, so the view's default long-press behaviour, such as
 * a context menu, does not run.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;

class ViewLongClickBlocker implements View.OnLongClickListener {
   final PaytmPaymentActivity activity;

    ViewLongClickBlocker(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
