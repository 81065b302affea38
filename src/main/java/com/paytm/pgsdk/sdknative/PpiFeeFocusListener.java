package com.paytm.pgsdk.sdknative;

import android.view.View;

/**
 * Same fee choice as the card-field listener, applied to the wallet field when it gains focus. A
 * checked PPI box uses "PPI", otherwise "CC". If that key is missing it falls back to
 * "DEFAULTFEE", and nothing happens when neither is cached or focus is lost.
 */
class PpiFeeFocusListener implements View.OnFocusChangeListener{

    final PaytmSavedCardActivity activity;
    PpiFeeFocusListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.ppiCheckBox.isChecked()) {  // PPI Payment
                if (SessionData.getInstance().getAmountCache().containsKey("PPI")) {
                    activity.updateFee("PPI");
                } else if ((SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE"))) {
                    activity.updateFee("DEFAULTFEE");
                }
            } else {  // CC Payment
                if (SessionData.getInstance().getAmountCache().containsKey("CC")) {
                    activity.updateFee("CC");
                } else if ((SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE"))) {
                    activity.updateFee("DEFAULTFEE");
                }
            }
        }
    }
}
