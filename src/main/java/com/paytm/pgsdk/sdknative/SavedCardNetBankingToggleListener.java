/*
 * The net-banking toggle's checked state goes to the saved-card activity's onFeeToggleChanged, so
 * the fee handling for this toggle lives in the activity.
 */
package com.paytm.pgsdk.sdknative;

import android.widget.CompoundButton;

class SavedCardNetBankingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PaytmSavedCardActivity activity;

    SavedCardNetBankingToggleListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onFeeToggleChanged(isChecked);
    }
}
