/*
 * Gatekeeper for the registration Submit button. It checks, in order, the form's validity flags,
 * the terms checkbox, a non-blank date of birth and network availability, and starts a
 * RegistrationTask only when all pass. Each failure stops at the first unmet check and reports it
 * by toast or by a MessageDialog fragment.
 */
package com.zalsaro.main;

import android.app.FragmentTransaction;
import android.view.View;

import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.MessageDialog;

class UserRegistrationSubmitListener implements View.OnClickListener {

	final UserRegistration registration;
	
	UserRegistrationSubmitListener(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void onClick(View thisView) {
	
		// All ten flags must be true; if any one is false, the user gets the single generic toast
		// at the end, with no hint of which field failed.
		if(registration.userNameValid && registration.firstNameValid && registration.lastNameValid
		&& registration.emailValid && registration.mobileValid && registration.pinCodeValid 
		&& registration.questionSelected	&& registration.stateSelected 
		&& registration.addressValid && registration.answerValid) {		
			
			if(registration.termsCheckBox.isChecked()) {
				// dobView is a static field of UserRegistration, and text that is only whitespace
				// counts as missing.
				if(UserRegistration.dobView.getText().toString().trim().equalsIgnoreCase("")) {
					AppUtils.showToast(registration, "Please select date of birth.");
				} else {
					if(registration.helper.isNetworkAvailable()) {
						// A new RegistrationTask is created on each click because an AsyncTask
						// instance can be executed only once.
						registration.new RegistrationTask().execute();
					} else {
						MessageDialog msgDialog = new MessageDialog(registration, 
								registration.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE), 
								registration.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE));        						
						// The dialog fragment is added without a container view, so it appears
						// only as a dialog.
						FragmentTransaction ft = registration.getFragmentManager().beginTransaction();        						
						ft.add(msgDialog, "Error Message");        						
		    			// commitAllowingStateLoss lets the error show even if the activity's state
		    			// has already been saved.
		    			ft.commitAllowingStateLoss();
					}
				}
			} else {
				MessageDialog msgDialog = new MessageDialog(registration, 
						registration.getResources().getString(R.string.ERROR_TERM_AND_CONDITION_TITLE), 
						registration.getResources().getString(R.string.ERROR_TERM_AND_CONDITION_MESSAGE));        						
				FragmentTransaction ft = registration.getFragmentManager().beginTransaction();        						
				ft.add(msgDialog, "Error Message");        						
    			ft.commitAllowingStateLoss();
			}
		} else {
			AppUtils.showToast(registration, "Invalid credentials. Please check");
		}
	} 	
}
