/*
 * Each check change of the charge toggle goes to the payment activity's onChargeToggleChanged with
 * the new state unchanged.
 */
package com.paytm.pgsdk.sdknative;

import android.widget.CompoundButton;

class ChargeToggleListener implements CompoundButton.OnCheckedChangeListener {
   final PaytmPaymentActivity activity;

    ChargeToggleListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onChargeToggleChanged(isChecked);
    }
}
