/*
 * When the card field gains focus, the "CC" fee is chosen if the amount cache holds it, otherwise
 * "DEFAULTFEE". Losing focus, or a cache with neither key, leaves the current fee unchanged.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;

class CardFocusListener implements View.OnFocusChangeListener {
   final PaytmPaymentActivity activity;

    CardFocusListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (SessionData.getInstance().getAmountCache().containsKey("CC")) {
                this.activity.updateFee("CC");
            } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                this.activity.updateFee("DEFAULTFEE");
            }
        }
    }
}
