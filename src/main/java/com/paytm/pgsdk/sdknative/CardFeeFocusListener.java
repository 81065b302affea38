/*
 * Focus listener for the card fields that picks which cached fee to show. With the PPI box checked
 * it uses the "PPI" entry, otherwise the "CC" entry. If that key is missing it falls back to
 * "DEFAULTFEE". If neither is cached, or focus is lost, nothing changes.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;

class CardFeeFocusListener implements View.OnFocusChangeListener{

    final PaytmSavedCardActivity activity;
    CardFeeFocusListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.ppiCheckBox.isChecked()) {  // PPI
                if (SessionData.getInstance().getAmountCache().containsKey("PPI")) {
                    activity.updateFee("PPI");
                } else if ((SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE"))) {
                    activity.updateFee("DEFAULTFEE");
                }
            } else {  // CC
                if (SessionData.getInstance().getAmountCache().containsKey("CC")) {
                    activity.updateFee("CC");
                } else if ((SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE"))) {
                    activity.updateFee("DEFAULTFEE");
                }
            }
        }
    }
}
