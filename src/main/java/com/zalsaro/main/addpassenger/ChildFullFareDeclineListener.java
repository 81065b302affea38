/*
 * Dialog button that only cancels its dialog. Unlike ChildFullFareAcceptListener, it starts no
 * PaymentTask.
 */
package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ChildFullFareDeclineListener implements OnClickListener {

	@SuppressWarnings("unused")
	private final AddPassenger passengerScreen;

	ChildFullFareDeclineListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
