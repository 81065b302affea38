/*
 * Marks each long press as handled by returning true, which stops the view's own long-press
 * handling, such as a context menu.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;

class ViewLongClickSuppressor implements View.OnLongClickListener{

   final PaytmPaymentActivity activity;

    ViewLongClickSuppressor(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
