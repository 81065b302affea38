/*
 * Dialog button listener that just cancels the dialog it was clicked in and leaves the Add
 * Passenger screen as it is.
 */
package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CloseDialogListener implements OnClickListener {

	@SuppressWarnings("unused")
	private final AddPassenger passengerScreen;

	CloseDialogListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
