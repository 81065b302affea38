/*
 * Revalidates the registration user-name field after every edit and records the outcome in
 * userNameValid.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class UserRegistrationUserNameTextWatcher implements TextWatcher	{

	final UserRegistration registration;
	
	UserRegistrationUserNameTextWatcher(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The field is read and trimmed here instead of using s, so only the inner text of the
		// name is validated.
		String userName = registration.userNameField.getText().toString().trim();
		String validationResult = InputValidator.newInstance().validateUserName(userName);
		// validateUserName returns SUCCESS on a pass, compared ignoring case; any other string is
		// the error message set on the field, and userNameValid becomes false.
		if(validationResult.equalsIgnoreCase("SUCCESS")) {
			registration.userNameField.setError(null);
			registration.userNameValid = true;
		} else {
			registration.userNameValid = false;
			registration.userNameField.setError(validationResult);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
