package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDetailsRefreshListener implements DialogInterface.OnClickListener{

	final PNRPassengerDetails details;

	PassengerDetailsRefreshListener(PNRPassengerDetails details){
		this.details = details;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		details.cancelTicket();
	}
}
