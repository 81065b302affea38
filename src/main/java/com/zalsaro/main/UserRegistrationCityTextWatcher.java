/*
 * Revalidates the registration city field after every edit and records the outcome in cityValid.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class UserRegistrationCityTextWatcher implements TextWatcher	{

	final UserRegistration registration;
	
	UserRegistrationCityTextWatcher(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The field itself is read and trimmed rather than s, so surrounding spaces are ignored
		// and whitespace-only text is checked as empty.
		String city = registration.cityField.getText().toString().trim();
		String validationResult = InputValidator.newInstance().validateCity(city);
		// InputValidator returns SUCCESS on a pass (matched ignoring case); any other string is
		// the message shown as the field error.
		if(validationResult.equalsIgnoreCase("SUCCESS")) {
			registration.cityField.setError(null);
			registration.cityValid = true;
		} else {
			registration.cityValid = false;
			registration.cityField.setError(validationResult);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
