package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class UserRegistrationEmailTextWatcher implements TextWatcher	{

	final UserRegistration registration;
	
	UserRegistrationEmailTextWatcher(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Trimming first means a trailing space typed after the address is not counted against it.
		String email = registration.emailField.getText().toString().trim();
		String validationResult = InputValidator.newInstance().validateEmail(email);
		// A SUCCESS result, in any case, clears the field's error; any other result is the message
		// set as the error, and emailValid goes false.
		if(validationResult.equalsIgnoreCase("SUCCESS")) {
			registration.emailField.setError(null);
			registration.emailValid = true;
		} else {
			registration.emailValid = false;
			registration.emailField.setError(validationResult);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
