package com.paytm.pgsdk.sdknative;

import android.view.View;

/**
 * Returns true, so a long press is consumed and the view's default long-click handling never runs.
 */
class SuppressLongClickListener implements View.OnLongClickListener{

    final PaytmSavedCardActivity activity;
    SuppressLongClickListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
