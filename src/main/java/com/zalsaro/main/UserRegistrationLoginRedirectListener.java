/*
 * Dialog button handler that leaves registration for the login screen by starting LoginActivity
 * and finishing UserRegistration.
 */
package com.zalsaro.main;

import android.content.DialogInterface;
import android.content.Intent;

class UserRegistrationLoginRedirectListener implements DialogInterface.OnClickListener {
	
	final UserRegistration registration;
	
	UserRegistrationLoginRedirectListener(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(registration, LoginActivity.class);
		registration.startActivity(intent);
		// Finishing removes the form from the back stack, so pressing back on the login screen
		// does not return to it.
		registration.finish();
	}

}
