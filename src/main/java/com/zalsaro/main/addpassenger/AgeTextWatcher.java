/*
 * Validates the age field after each edit and adjusts the berth and bedroll check boxes of
 * AddPassengerEntry to match. afterTextChanged reads the static passengerAge field instead of its
 * Editable argument and stores the validator's verdict in entry.pendingFlagJ, which the submit
 * listener requires to be true. It then reads the child-fare and bedroll settings from entry.prefs
 * to decide which boxes to show and pre-check.
 */
package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalsaro.main.util.InputValidator;

class AgeTextWatcher implements TextWatcher {
	private final AddPassengerEntry entry;

	AgeTextWatcher(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		// Text longer than three characters is rejected without calling the validator. For
		// example, "1000" sets the error and makes pendingFlagJ false.
		if (AddPassengerEntry.passengerAge.getText().toString().trim().length() <= 3) {
			InputValidator inputValidator = InputValidator.newInstance();
			String validationResult = inputValidator.validateAge(AddPassengerEntry.passengerAge
					.getText().toString().trim());
			// Only the result "SUCCESS", in any case, counts as valid; any other string becomes
			// the field's error.
			if (validationResult.equalsIgnoreCase("SUCCESS")) {
				AddPassengerEntry.passengerAge.setError(null);
				entry.pendingFlagJ = true;
			} else {
				entry.pendingFlagJ = false;
				AddPassengerEntry.passengerAge.setError(validationResult);
			}
			// Empty text counts as age 0, so a cleared field takes the child branch. The parse
			// runs whatever the validator said, so a non-digit string throws NumberFormatException
			// here.
			int age = AddPassengerEntry.passengerAge.getText().toString().trim()
					.equalsIgnoreCase("") ? 0 : Integer.parseInt(AddPassengerEntry.passengerAge.getText()
					.toString().trim());
			if (age <= 11) {
				/*
				 * Child fare allowed and a valid child fare coach class
				 */
				if (entry.prefs.getString("IS_CHILD_FARE_ALLOWED",
						"N").equalsIgnoreCase("Y")
						&& entry.prefs.getString(
								"IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase(
								"Y")) {
					// Boxes change only when both child-fare settings are Y; otherwise a child age
					// leaves them as they were. For example, age 8 on an eligible entry shows and
					// checks the berth box, and the bedroll box too when BEDROLL is Y.
					if (entry.isChildFareEligible()) {
						entry.berthOptedBox.setVisibility(View.VISIBLE);
						entry.berthOptedBox.setChecked(true);
						if (entry.prefs.getString("BEDROLL",
								"NA").equalsIgnoreCase("Y")) {
							entry.bedrollBox.setVisibility(View.VISIBLE);
							entry.bedrollBox.setChecked(true);
						}
					} else {
						entry.berthOptedBox.setVisibility(View.GONE);
						entry.berthOptedBox.setChecked(false);
						entry.bedrollBox.setVisibility(View.GONE);
						entry.bedrollBox.setChecked(false);
					}
				}

			} else {
				// Ages 12 and over never offer the berth box; bedroll follows the BEDROLL setting
				// alone.
				entry.berthOptedBox.setVisibility(View.GONE);
				entry.berthOptedBox.setChecked(false);
				if (entry.prefs.getString("BEDROLL", "NA")
						.equalsIgnoreCase("Y")) {
					entry.bedrollBox.setVisibility(View.VISIBLE);
					entry.bedrollBox.setChecked(true);
				} else {
					entry.bedrollBox.setVisibility(View.GONE);
					entry.bedrollBox.setChecked(false);
				}

			}
		} else {
			entry.pendingFlagJ = false;
			AddPassengerEntry.passengerAge.setError("Age cannot be greater than 125 and less than 5.");
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// nothing to do here

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// nothing to do here
	}
}
