package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog button listener on the Add Passenger screen. Dismisses the dialog
 * and runs a new {@link AddPassenger.PaymentTask}.
 *
 */
class ChildFareNoticeAcceptListener implements OnClickListener {

	final private AddPassenger passengerScreen;

	ChildFareNoticeAcceptListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Needs the outer screen because PaymentTask is an inner class. Each click builds a new
		// task.
		passengerScreen.new PaymentTask().execute();
	}
}
