/*
 * Closes the activity's alertDialog field rather than the dialog passed in, so that field must be
 * non-null when the button is pressed.
 */
package com.paytm.pgsdk.sdknative;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
   final PaytmPaymentActivity activity;

    DismissDialogListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
    }
}
