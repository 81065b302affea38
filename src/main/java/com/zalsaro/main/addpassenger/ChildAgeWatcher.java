package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

/**
 * Text-changed listener for the second text field on the child passenger
 * form. Validates the entry using {@link InputValidator} and displays an
 * error on the field as needed.
 *
 */
class ChildAgeWatcher implements TextWatcher {
	private final EditPassengerChild childForm;

	ChildAgeWatcher(EditPassengerChild pChildForm) {
		childForm = pChildForm;
	}

	/**
	 * The age field text is checked with validateChildAge. Only "SUCCESS" (in any case) sets
	 * nameTooShort, which decides whether saving is allowed. Any other result becomes the error.
	 */
	public void afterTextChanged(Editable s) {
		String status = InputValidator.newInstance()
				.validateChildAge(
						EditPassengerChild.ageField
								.getText().toString().trim());
		if (status.equalsIgnoreCase("SUCCESS")) {
			EditPassengerChild.ageField.setError(null);
			childForm.nameTooShort = true;
		} else {
			childForm.nameTooShort = false;
			EditPassengerChild.ageField.setError(status);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
