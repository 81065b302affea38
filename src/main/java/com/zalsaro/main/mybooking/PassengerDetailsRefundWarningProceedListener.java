/*
 * Dialog button that cancels the dialog and then calls the details screen's cancelTicket, the same
 * steps as PassengerDetailsCancelQuestionProceedListener takes.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDetailsRefundWarningProceedListener implements DialogInterface.OnClickListener {
	
	final PNRPassengerDetails details;
	
	PassengerDetailsRefundWarningProceedListener(PNRPassengerDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		details.cancelTicket();
	}
	
}
