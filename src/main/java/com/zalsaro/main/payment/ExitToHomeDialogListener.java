/*
 * Dialog button that leaves the payment-options screen for MainActivity.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class ExitToHomeDialogListener implements DialogInterface.OnClickListener {
    final TrainPaymentOptions options;

    ExitToHomeDialogListener(TrainPaymentOptions paymentOptions) {
        this.options = paymentOptions;
    }

    /**
     * The options screen is the Intent's Context. MainActivity is requested first, and then finish
     * closes the options screen.
     */
    public void onClick(DialogInterface dialog, int id) {
        final Intent i = new Intent(options, MainActivity.class);
        options.startActivity(i);
        options.finish();
    }
}
