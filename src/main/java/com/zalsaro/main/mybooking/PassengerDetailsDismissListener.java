/*
 * Cancels the dialog when its button is pressed; the stored PNRPassengerDetails is kept but never
 * called from onClick.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDetailsDismissListener implements DialogInterface.OnClickListener {
	
	final PNRPassengerDetails details;
	
	PassengerDetailsDismissListener(PNRPassengerDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
