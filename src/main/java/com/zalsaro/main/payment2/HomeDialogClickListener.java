/*
 * Dialog button handler that, for any button pressed, opens the main screen using the context of
 * the booking task that built the dialog.
 */
package com.zalsaro.main.payment2;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class HomeDialogClickListener implements DialogInterface.OnClickListener {
   final TicketBookingTask task;

   HomeDialogClickListener(TicketBookingTask task) {
      this.task = task;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent i = new Intent(task.context, MainActivity.class);
      task.context.startActivity(i);
   }
}
