/*
 * Dialog button that cancels the dialog and then starts a fresh CancelTicketTask, an inner task of
 * the passenger details screen, with an empty Void argument array.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDetailsFullCancelYesListener implements DialogInterface.OnClickListener {
	
	final PNRPassengerDetails details;
	
	PassengerDetailsFullCancelYesListener(PNRPassengerDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		details.new CancelTicketTask().execute(new Void[0]);
	}
	
}
