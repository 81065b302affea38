/*
 * Always cancels the dialog first, and only when built with confirm true does it then call
 * cancelTicket on the PNRPassengerDetails.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDetailsConfirmListener implements DialogInterface.OnClickListener {
	
	final PNRPassengerDetails details;
	final boolean confirm;
	
	PassengerDetailsConfirmListener(PNRPassengerDetails details, boolean confirm) {
		this.details = details;
		this.confirm = confirm;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(!confirm){
			dialog.cancel();
		}else{
			dialog.cancel();
			details.cancelTicket();
		}
	}

}
