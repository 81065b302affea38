/*
 * Negative dialog button that just cancels the dialog. The held TrainPayment is not touched by
 * onClick.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;

class NegativeDialogListener implements DialogInterface.OnClickListener {
    final TrainPayment payment;

    NegativeDialogListener(TrainPayment payment) {
        this.payment = payment;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
