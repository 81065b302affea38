/*
 * Dialog button handler that ends the payment activity with result code -1 (RESULT_OK) and a
 * "flow" extra of "cancel", so the caller tells a cancel apart by that extra.
 */
package com.paytm.pgsdk.sdknative;

import android.content.DialogInterface;
import android.content.Intent;

class CancelClickListener
implements DialogInterface.OnClickListener {
    final PaytmPaymentActivity activity;

    CancelClickListener(PaytmPaymentActivity paytmPaymentActivity) {
        this.activity = paytmPaymentActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        intent.putExtra("flow", "cancel");
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
