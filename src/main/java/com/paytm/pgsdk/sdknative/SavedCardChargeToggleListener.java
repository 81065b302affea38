/*
 * Each checked-state change of the saved-card charge toggle goes straight to the saved-card
 * activity's onChargeToggleChanged.
 */
package com.paytm.pgsdk.sdknative;

import android.widget.CompoundButton;

class SavedCardChargeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PaytmSavedCardActivity activity;

    SavedCardChargeToggleListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.onChargeToggleChanged(isChecked);
    }
}
