/*
 * Confirms the premium-train dialog by calling openPaymentOptions on TrainPayment, the same step
 * ConfirmDialogListener takes.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;

class PremiumTrainConfirmDialogListener implements DialogInterface.OnClickListener {
    final TrainPayment payment;

    PremiumTrainConfirmDialogListener(TrainPayment paymentt) {
        this.payment = paymentt;
    }

    public void onClick(DialogInterface dialog, int id) {
        payment.openPaymentOptions();
    }
};
