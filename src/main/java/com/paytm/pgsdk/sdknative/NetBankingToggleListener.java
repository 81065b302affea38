/*
 * Checked-change handler that forwards only the new checked state to the payment activity's
 * onToggleChanged; the button that changed is not passed on.
 */
package com.paytm.pgsdk.sdknative;

import android.widget.CompoundButton;

class NetBankingToggleListener
implements CompoundButton.OnCheckedChangeListener {
    final PaytmPaymentActivity activity;

    NetBankingToggleListener(PaytmPaymentActivity paytmPaymentActivity) {
        this.activity = paytmPaymentActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.activity.onToggleChanged(checked);
    }
}
