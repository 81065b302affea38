/*
 * Dialog button that opens MainActivity from the TrainPayment screen.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class GoHomeDialogListener implements DialogInterface.OnClickListener {
    final TrainPayment payment;

    GoHomeDialogListener(TrainPayment payment) {
        this.payment = payment;
    }

    /**
     * Unlike the return-home listeners, this does not finish TrainPayment and sets no transition
     * animation.
     */
    public void onClick(DialogInterface dialog, int id) {
        final Intent i = new Intent(payment, MainActivity.class);
        payment.startActivity(i);
    }
};
