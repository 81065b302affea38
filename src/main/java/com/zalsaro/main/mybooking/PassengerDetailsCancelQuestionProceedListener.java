/*
 * Dialog button that first cancels the dialog and then calls cancelTicket on the passenger details
 * screen; which button was pressed is not checked.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDetailsCancelQuestionProceedListener implements DialogInterface.OnClickListener{

	final PNRPassengerDetails details;

	PassengerDetailsCancelQuestionProceedListener(PNRPassengerDetails details){
		this.details = details;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		details.cancelTicket();
	}
}
