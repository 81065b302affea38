package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class ValidatedFieldTextWatcher implements TextWatcher {
	private final AddPassengerEntry entry;

	ValidatedFieldTextWatcher(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	/**
	 * Re-validates the trimmed ID card text on every edit. "SUCCESS" in any case clears the error
	 * and sets idCardValid. Any other result is shown as the error and clears the flag.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		InputValidator inputValidator = InputValidator.newInstance();
		String validationResult = inputValidator
				.validateIdCardNumber(AddPassengerEntry.idCardEdit.getText().toString().trim());
		if (validationResult.equalsIgnoreCase("SUCCESS")) {
			AddPassengerEntry.idCardEdit.setError(null);
			entry.idCardValid = true;
		} else {
			entry.idCardValid = false;
			AddPassengerEntry.idCardEdit.setError(validationResult);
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
