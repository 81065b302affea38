/*
 * Handles the button on the declined-payment dialog: it starts ticket generation for the pending
 * transaction, then opens MainActivity.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;
import com.zalsaro.main.ticket.TicketGenerationTask;
import com.zalsaro.main.util.AesCrypto;

class PaymentOptionsDeclinedDialogListener implements DialogInterface.OnClickListener {
    final TrainPaymentOptions options;

    PaymentOptionsDeclinedDialogListener(TrainPaymentOptions paymentOptions) {
        this.options = paymentOptions;
    }

    public void onClick(DialogInterface dialog, int id) {

        // The transaction id, fare and service charge come from the TrainPaymentOptions intent
        // extras, and the email is decrypted from stored preferences. The trailing arguments are
        // passed as given, and MainActivity is started right after execute returns.
        new TicketGenerationTask(options, options,
                options.paymentIntent.getStringExtra("TICKET_TRANSACTION_ID"),
                options.paymentIntent.getStringExtra("TICKET_FARE"), options.paymentIntent.getStringExtra("SERVICE_CHARGE"),
                AesCrypto.decrypt(options.preferences.getString("USER_EMAIL", "")), "",
                "", false)
                .execute();
        final Intent i = new Intent(options, MainActivity.class);
        options.startActivity(i);

    }
}
