package com.paytm.pgsdk.sdknative;

import android.widget.CompoundButton;

/**
 * Forwards the wallet checkbox state to the activity on both check and uncheck.
 */
class SavedCardWalletSelectedUncheckListener implements CompoundButton.OnCheckedChangeListener{

    final PaytmSavedCardActivity activity;
    SavedCardWalletSelectedUncheckListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onPpiCheckChanged(isChecked);
    }
}
