/*
 * Click handler for a dialog button whose onClick does nothing, so the press causes no action of
 * its own. It only holds the payment activity.
 */
package com.paytm.pgsdk.sdknative;

import android.content.DialogInterface;

class PaymentDialogNoOpListener implements DialogInterface.OnClickListener {
   final PaytmPaymentActivity activity;
    PaymentDialogNoOpListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
