package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class NameTextWatcher implements TextWatcher {
	private final AddPassengerEntry entry;

	NameTextWatcher(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	/**
	 * Re-validates the trimmed name after every edit. Only "SUCCESS" (in any case) clears the
	 * error and sets pendingFlagI. Any other result becomes the error text and clears pendingFlagI.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		InputValidator inputValidator = InputValidator.newInstance();
		String validationResult = inputValidator
				.validatePassengerName(entry.userNameField.getText().toString().trim());
		if (validationResult.equalsIgnoreCase("SUCCESS")) {
			entry.userNameField.setError(null);
			entry.pendingFlagI = true;
		} else {
			entry.pendingFlagI = false;
			entry.userNameField.setError(validationResult);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// nothing to do here

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// nothing to do here
	}
}
