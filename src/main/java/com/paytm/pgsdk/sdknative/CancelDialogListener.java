/*
 * Pressing the cancel dialog's button ends the payment activity with a "flow" extra of "cancel".
 * The result code is RESULT_OK, so the extra is what marks the cancel.
 */
package com.paytm.pgsdk.sdknative;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class CancelDialogListener implements DialogInterface.OnClickListener {

   final PaytmPaymentActivity activity;

    CancelDialogListener(PaytmPaymentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent();
        intent.putExtra("flow", "cancel");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
