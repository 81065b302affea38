/*
 * Watches a text field and recomputes whether the senior citizen box is shown, using the gender
 * already stored in entry.gender. Only onTextChanged does work. For GN category on a non-dynamic
 * train, the box is visible only for a male aged 60 to 125 or a female aged 58 to 125, when
 * TRAIN_TYPE is neither G nor M, neither YATRA_FLAG Y nor BUS_FLAG S holds, and the nationality
 * contains INDIA.
 */
package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SeniorCitizenWatcher implements TextWatcher {
	private final AddPassengerEntry entry;

	SeniorCitizenWatcher(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// nothing to do here

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Empty text skips everything, so clearing the field leaves the senior box as it was. The
		// age is read from passengerAge, not from arg0.
		if (arg0.length() != 0) {
			try {
				int age = 0;
				if (entry.prefs.getString("SELECTED_CATEGORY", "GN")
						.equalsIgnoreCase("GN")
						&& entry.prefs.getString("DYNAMIC_TRAIN", "N")
								.equalsIgnoreCase("N")) {
					// An empty age gives 0 and hides the box; text that Integer.parseInt rejects
					// is logged and leaves the box unchanged.
					age = AddPassengerEntry.passengerAge.getText().toString().trim()
							.equalsIgnoreCase("") ? 0 : Integer
							.parseInt(AddPassengerEntry.passengerAge.getText().toString().trim());
					// For example, a male of 59 or a female of 57 falls through to the final else
					// and hides the box, while a female of 58 takes the second branch.
					if (entry.gender.equalsIgnoreCase("Male") && age >= 60
							&& age <= 125) {

						if (!(entry.prefs
								.getString("TRAIN_TYPE", "NA").toString()
								.trim().equalsIgnoreCase("G") || entry.prefs
								.getString("TRAIN_TYPE", "NA").toString()
								.trim().equalsIgnoreCase("M"))) {

							if (!(entry.prefs
									.getString("YATRA_FLAG", "N")
									.equalsIgnoreCase("Y") || entry.prefs
									.getString("BUS_FLAG", "N")
									.equalsIgnoreCase("S"))) {
								if (entry.selectedNationality
										.contains("INDIA")) {
									entry.seniorCitizenBox
											.setVisibility(View.VISIBLE);
								} else {
									entry.seniorCitizenBox
											.setVisibility(View.GONE);
								}

							} else {
								entry.seniorCitizenBox
										.setVisibility(View.GONE);
							}

						} else {
							entry.seniorCitizenBox.setVisibility(View.GONE);
						}

					} else if (entry.gender.equalsIgnoreCase("Female")
							&& age >= 58 && age <= 125) {

						if (!(entry.prefs
								.getString("TRAIN_TYPE", "NA").toString()
								.trim().equalsIgnoreCase("G") || entry.prefs
								.getString("TRAIN_TYPE", "NA").toString()
								.trim().equalsIgnoreCase("M"))) {

							if (!(entry.prefs
									.getString("YATRA_FLAG", "N")
									.equalsIgnoreCase("Y") || entry.prefs
									.getString("BUS_FLAG", "N")
									.equalsIgnoreCase("S"))) {
								if (entry.selectedNationality
										.contains("INDIA")) {
									entry.seniorCitizenBox
											.setVisibility(View.VISIBLE);
								} else {
									entry.seniorCitizenBox
											.setVisibility(View.GONE);
								}

							} else {
								entry.seniorCitizenBox
										.setVisibility(View.GONE);
							}

						} else {
							entry.seniorCitizenBox.setVisibility(View.GONE);
						}

					} else {
						entry.seniorCitizenBox.setVisibility(View.GONE);
					}

				} else if (entry.prefs.getString(
						"SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
						&& entry.prefs.getString("DYNAMIC_TRAIN", "Y")
								.equalsIgnoreCase("Y")) {
					// Reached only when DYNAMIC_TRAIN is stored as Y, because an absent key
					// matched the first branch; for other categories this watcher changes nothing.
					entry.seniorCitizenBox.setVisibility(View.GONE);
				}

			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}

		}
	}
}
