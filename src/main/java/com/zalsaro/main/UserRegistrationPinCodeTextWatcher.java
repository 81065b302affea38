/*
 * Revalidates the registration pin code field after every edit and records the outcome in
 * pinCodeValid.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class UserRegistrationPinCodeTextWatcher implements TextWatcher	{

	final UserRegistration registration;
	
	UserRegistrationPinCodeTextWatcher(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed field text is what validatePinCode sees, so a code typed with spaces around
		// it is checked without them.
		String pinCode = registration.pinCodeField.getText().toString().trim();
		String validationResult = InputValidator.newInstance().validatePinCode(pinCode);
		// The validator signals a pass with SUCCESS, compared ignoring case; any other string is
		// treated as the failure message and shown as the field error.
		if(validationResult.equalsIgnoreCase("SUCCESS")) {
			registration.pinCodeField.setError(null);
			registration.pinCodeValid = true;
		} else {
			registration.pinCodeValid = false;
			registration.pinCodeField.setError(validationResult);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
