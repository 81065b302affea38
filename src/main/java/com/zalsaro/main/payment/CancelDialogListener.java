/*
 * Cancels the dialog whose button was clicked. onClick does not use the TrainPayment that is held
 * here.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final TrainPayment payment;

    CancelDialogListener(TrainPayment payment) {
        this.payment = payment;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
};
