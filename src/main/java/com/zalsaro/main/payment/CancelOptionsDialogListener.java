/*
 * Dialog button handler for the payment-options screen that only cancels the clicked dialog.
 * onClick does not use the stored TrainPaymentOptions.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;

class CancelOptionsDialogListener implements DialogInterface.OnClickListener {
    final TrainPaymentOptions options;

    CancelOptionsDialogListener(TrainPaymentOptions paymentOptions) {
        this.options = paymentOptions;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
