/*
 * Dialog button handler that only cancels its dialog; cancel() also fires the dialog's
 * OnCancelListener if one is set.
 */
package com.zalsaro.main;

import android.content.DialogInterface;

class UserRegistrationDialogCancelListener implements DialogInterface.OnClickListener {
	
	final UserRegistration registration;
	
	UserRegistrationDialogCancelListener(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
