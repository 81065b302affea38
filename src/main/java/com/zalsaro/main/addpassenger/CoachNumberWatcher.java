package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

/**
 * Text-changed watcher for the coach number edit field. Validates the coach
 * ID using the {@link InputValidator} and sets/clears the error message
 * accordingly.
 *
 */
class CoachNumberWatcher implements TextWatcher {

	private final AddPassenger passengerScreen;

	CoachNumberWatcher(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// "Coach ID is not mandatory." counts as valid, just like SUCCESS, and clears the error.
		// coachValid decides whether CoachConfirmListener closes the dialog.
		String status = InputValidator.newInstance().validateCoachId(
				passengerScreen.coachNoEdit.getText().toString().trim());
		if (status.equalsIgnoreCase("SUCCESS")
				|| status.equalsIgnoreCase("Coach ID is not mandatory.")) {
			passengerScreen.coachNoEdit.setError(null);
			passengerScreen.coachValid = true;
		} else {
			passengerScreen.coachValid = false;
			passengerScreen.coachNoEdit.setError(status);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
