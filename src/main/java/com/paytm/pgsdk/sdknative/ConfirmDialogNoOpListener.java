/*
 * Click handler for a dialog button whose onClick body is empty, so the press starts no action of
 * its own.
 */
package com.paytm.pgsdk.sdknative;

import android.content.DialogInterface;

class ConfirmDialogNoOpListener implements DialogInterface.OnClickListener {
   final PaytmPaymentActivity activity;

    ConfirmDialogNoOpListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
