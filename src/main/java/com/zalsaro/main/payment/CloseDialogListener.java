/*
 * Cancels the dialog whose button was pressed, which also dismisses it. The TrainPayment it holds
 * plays no part in onClick.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final TrainPayment payment;

    CloseDialogListener(TrainPayment payment) {
        this.payment = payment;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }

}
