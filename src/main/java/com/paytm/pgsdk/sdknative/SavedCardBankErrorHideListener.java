/*
 * Serves the saved-card bank spinner until the bank list loads: a selection hides the error label
 * that payWithBank shows when no bank is chosen.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hides the bank spinner error on any selection, position 0 included.
 */
class SavedCardBankErrorHideListener implements AdapterView.OnItemSelectedListener{
   /**
    * Kept to reach the activity's bankSpinnerErrorView.
    */
   final PaytmSavedCardActivity activity;
    SavedCardBankErrorHideListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.bankSpinnerErrorView.setVisibility(View.GONE);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
