/*
 * Revalidates the registration security-answer field, forgotAnswerField, after every edit and
 * records the outcome in answerValid.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class UserRegistrationSecurityAnswerTextWatcher implements TextWatcher	{

	final UserRegistration registration;
	
	UserRegistrationSecurityAnswerTextWatcher(UserRegistration registration) {
		this.registration = registration;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Leading and trailing spaces are trimmed before validation, so an answer of only spaces
		// reaches validateSecurityAnswer as empty.
		String forgotAnswer = registration.forgotAnswerField.getText().toString().trim();
		String validationResult = InputValidator.newInstance().validateSecurityAnswer(forgotAnswer);
		// SUCCESS, matched ignoring case, clears the field error and sets answerValid; any other
		// returned string is shown as the error and clears answerValid.
		if(validationResult.equalsIgnoreCase("SUCCESS")) {
			registration.forgotAnswerField.setError(null);
			registration.answerValid = true;
		} else {
			registration.answerValid = false;
			registration.forgotAnswerField.setError(validationResult);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
