/*
 * Any item chosen in the bank spinner hides the activity's bank spinner error view. The chosen
 * item itself is not read, and an empty selection does nothing.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;
import android.widget.AdapterView;

class BankSpinnerListener implements AdapterView.OnItemSelectedListener {
   final PaytmPaymentActivity activity;
    BankSpinnerListener(PaytmPaymentActivity activity) {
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
