/*
 * Cancels the dialog on click. The TrainPayment given to the constructor is held but not used by
 * onClick.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final TrainPayment payment;

    DismissDialogListener(TrainPayment payment) {
        this.payment = payment;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
