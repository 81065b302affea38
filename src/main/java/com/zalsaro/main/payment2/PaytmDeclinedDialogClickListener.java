/*
 * Dialog button for a declined Paytm payment that reads the context, activity, order id, base fare
 * and service charge from the PaymentInitiator given at construction and passes them, with false,
 * to a new TicketBookingTask.
 */
package com.zalsaro.main.payment2;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class PaytmDeclinedDialogClickListener implements DialogInterface.OnClickListener {
   final PaymentInitiator initiator;

   PaytmDeclinedDialogClickListener(PaymentInitiator initiator) {
      this.initiator = initiator;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Report the failed payment, then go back to the home screen
      new TicketBookingTask(initiator.context, initiator.activity,initiator.orderId,initiator.baseFare,initiator.serviceCharge,false).execute(new Void[0]);
      // MainActivity opens without finishing the current activity.
      Intent i = new Intent(initiator.context, MainActivity.class);
      initiator.context.startActivity(i);
   }
}
