package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog button listener on the Add Passenger screen. Dismisses the dialog.
 *
 */
class DismissDialogListener implements OnClickListener {

	@SuppressWarnings("unused")
	final private AddPassenger passengerScreen;

	DismissDialogListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	/**
	 * Only cancels the dialog. It behaves the same as CloseDialogListener and
	 * ChildFullFareDeclineListener.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
