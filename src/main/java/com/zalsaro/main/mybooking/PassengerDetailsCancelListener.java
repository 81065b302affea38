/*
 * Cancels the dialog it is attached to when its button is pressed, calling nothing on the stored
 * PNRPassengerDetails.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDetailsCancelListener implements DialogInterface.OnClickListener {
	
	final PNRPassengerDetails details;
	
	PassengerDetailsCancelListener(PNRPassengerDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
