/*
 * Confirm button that moves the user on by calling openPaymentOptions on the given TrainPayment.
 * The dialog itself is not cancelled here.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TrainPayment payment;

    ConfirmDialogListener(TrainPayment payment) {
        this.payment = payment;
    }

    public void onClick(DialogInterface dialog, int id) {
        payment.openPaymentOptions();
    }
};
