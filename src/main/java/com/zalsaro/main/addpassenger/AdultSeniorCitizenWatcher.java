/*
 * Recomputes whether the senior-citizen checkbox is shown each time the watched text changes. It
 * reads the age from the form's static age field rather than from the changed text. Only
 * general-category trains with DYNAMIC_TRAIN N are handled; for any other train the visibility is
 * left as it was.
 */
package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

/**
 * Text watcher on the adult passenger form. Shows the senior-citizen
 * concession checkbox only when age, gender, train type, flags and
 * nationality allow it.
 *
 */
class AdultSeniorCitizenWatcher implements TextWatcher {
	private final EditPassengerAdult adultForm;

	AdultSeniorCitizenWatcher(EditPassengerAdult pAdultForm) {
		adultForm = pAdultForm;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text leaves visibility untouched, so clearing the field does not hide the box.
		if (s.length() != 0) {
			try {
				if (adultForm.prefs.getString("SELECTED_CATEGORY", "GN")
						.equalsIgnoreCase("GN")
						&& adultForm.prefs.getString("DYNAMIC_TRAIN", "N")
								.equalsIgnoreCase("N")) {
					// A blank age stays 0, which falls through to the final branch that hides the
					// box.
					int ageVal = 0;
					if (!EditPassengerAdult.ageField.getText().toString().trim().equalsIgnoreCase(""))
						ageVal = Integer
								.parseInt(EditPassengerAdult.ageField.getText().toString()
										.trim());
					// Male must be 60 to 125 and Female 58 to 125. For example, a 59-year-old Male
					// is hidden, while a 59-year-old Female goes on to the train checks.
					if (adultForm.gender.equalsIgnoreCase("Male") && ageVal >= 60
							&& ageVal <= 125) {
						// Train types G and M hide the box. A missing TRAIN_TYPE reads as NA and
						// passes this check.
						if (!adultForm.prefs.getString("TRAIN_TYPE", "NA").toString()
								.trim().equalsIgnoreCase("G")
								&& !adultForm.prefs.getString("TRAIN_TYPE", "NA")
										.toString().trim()
										.equalsIgnoreCase("M")) {
							// YATRA_FLAG Y or BUS_FLAG S hides the box even when the age
							// qualifies.
							if (adultForm.prefs.getString("YATRA_FLAG", "N")
									.equalsIgnoreCase("Y")
									|| adultForm.prefs.getString("BUS_FLAG", "N")
											.equalsIgnoreCase("S")) {
								adultForm.seniorCitizenBox
										.setVisibility(ViewGroup.GONE);
							} else {
								// The box is shown first and then settled by the nationality check
								// below, so it stays visible only when nationality contains INDIA,
								// matched case-sensitively.
								adultForm.seniorCitizenBox
										.setVisibility(ViewGroup.VISIBLE);

								if (adultForm.nationality.contains("INDIA")) {

									adultForm.seniorCitizenBox
											.setVisibility(ViewGroup.VISIBLE);

								} else {
									adultForm.seniorCitizenBox
											.setVisibility(ViewGroup.GONE);
								}

							}
						} else {
							adultForm.seniorCitizenBox
									.setVisibility(ViewGroup.GONE);
						}

					} else if (adultForm.gender.equalsIgnoreCase("Female") && ageVal >= 58
							&& ageVal <= 125) {
						if (!adultForm.prefs.getString("TRAIN_TYPE", "NA").toString()
								.trim().equalsIgnoreCase("G")
								&& !adultForm.prefs.getString("TRAIN_TYPE", "NA")
										.toString().trim()
										.equalsIgnoreCase("M")) {
							if (adultForm.prefs.getString("YATRA_FLAG", "N")
									.equalsIgnoreCase("Y")
									|| adultForm.prefs.getString("BUS_FLAG", "N")
											.equalsIgnoreCase("S")) {
								adultForm.seniorCitizenBox
										.setVisibility(ViewGroup.GONE);
							} else {
								if (adultForm.nationality.contains("INDIA")) {
									adultForm.seniorCitizenBox
											.setVisibility(ViewGroup.VISIBLE);
								} else {
									adultForm.seniorCitizenBox
											.setVisibility(ViewGroup.GONE);
								}
							}
						} else {
							adultForm.seniorCitizenBox
									.setVisibility(ViewGroup.GONE);
						}
					} else {
						adultForm.seniorCitizenBox.setVisibility(ViewGroup.GONE);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
