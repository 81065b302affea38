package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class PassengerEntryIdNumberWatcher implements TextWatcher {
	private final AddPassengerEntry entry;

	PassengerEntryIdNumberWatcher(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	/**
	 * Re-validates the trimmed ID card text on every edit. "SUCCESS" in any case clears the error
	 * and sets idNumberValid. Any other result is shown as the error and clears the flag.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		InputValidator inputValidator = InputValidator.newInstance();
		String validationResult = inputValidator
				.validateIdCardNumber(AddPassengerEntry.idNumberField.getText().toString().trim());
		if (validationResult.equalsIgnoreCase("SUCCESS")) {
			AddPassengerEntry.idNumberField.setError(null);
			entry.idNumberValid = true;
		} else {
			entry.idNumberValid = false;
			AddPassengerEntry.idNumberField.setError(validationResult);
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
