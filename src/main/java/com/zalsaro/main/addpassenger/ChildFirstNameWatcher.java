package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

/**
 * Text-changed listener for the first-name field on the child passenger form.
 * Validates the entered name using {@link InputValidator} and displays
 * an error on the field as needed.
 *
 */
class ChildFirstNameWatcher implements TextWatcher {
	private final EditPassengerChild childForm;

	ChildFirstNameWatcher(EditPassengerChild pChildForm) {
		childForm = pChildForm;
	}

	/**
	 * Only the result "SUCCESS" (in any case) marks the name valid. Any other string is shown as
	 * the field error. firstNameValid decides whether saving is allowed.
	 */
	public void afterTextChanged(Editable s) {
		String status = InputValidator.newInstance()
				.validatePassengerName(
						childForm.firstNameField.getText().toString()
								.trim());
		if (status.equalsIgnoreCase("SUCCESS")) {
			childForm.firstNameField.setError(null);
			childForm.firstNameValid = true;
		} else {
			childForm.firstNameValid = false;
			childForm.firstNameField.setError(status);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
