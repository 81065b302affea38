/*
 * Revalidates the registration mobile field after every edit and records the outcome in
 * mobileValid.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class UserRegistrationMobileTextWatcher implements TextWatcher	{

	final UserRegistration registration;
	
	UserRegistrationMobileTextWatcher(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The field text is read and trimmed, not the Editable passed in, so leading or trailing
		// spaces never reach validateMobileNumber.
		String mobile = registration.mobileField.getText().toString().trim();
		String validationResult = InputValidator.newInstance().validateMobileNumber(mobile);
		// Only a SUCCESS result, matched ignoring case, clears the error; every other returned
		// string becomes the error text shown on the field.
		if(validationResult.equalsIgnoreCase("SUCCESS")) {
			registration.mobileField.setError(null);
			registration.mobileValid = true;
		} else {
			registration.mobileValid = false;
			registration.mobileField.setError(validationResult);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
