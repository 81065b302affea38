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
	 * the field error. ageUnderFive decides whether saving is allowed.
	 */
	public void afterTextChanged(Editable s) {
		String status = InputValidator.newInstance()
				.validatePassengerName(
						childForm.userNameField.getText().toString()
								.trim());
		if (status.equalsIgnoreCase("SUCCESS")) {
			childForm.userNameField.setError(null);
			childForm.ageUnderFive = true;
		} else {
			childForm.ageUnderFive = false;
			childForm.userNameField.setError(status);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
