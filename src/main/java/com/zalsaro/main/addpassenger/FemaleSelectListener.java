/*
 * Marks the passenger as female when the female button is tapped, recolouring both gender buttons
 * and then deciding whether the senior citizen box is shown. The box appears only for GN category
 * on a non-dynamic train, an age of 58 to 125, a TRAIN_TYPE that is neither G nor M, neither
 * YATRA_FLAG Y nor BUS_FLAG S, and a nationality containing INDIA. Every other path in that branch
 * hides it.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;

import com.zalsaro.main.R;

class FemaleSelectListener implements View.OnClickListener {
	private final AddPassengerEntry entry;

	FemaleSelectListener(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.femaleButton.setBackgroundColor(entry.getResources().getColor(
				R.color.PINK_BTN));
		entry.maleButton.setBackgroundColor(entry.getResources().getColor(
				R.color.LIGHT_GREY_BTN));
		entry.gender = "Female";
		try {
			int age = 0;
			if (entry.prefs.getString("SELECTED_CATEGORY", "GN")
					.equalsIgnoreCase("GN")
					&& entry.prefs.getString("DYNAMIC_TRAIN", "N")
							.equalsIgnoreCase("N")) {
				// An empty age counts as 0 and hides the box; text that Integer.parseInt rejects
				// is only logged by the catch, leaving the box as it was while the gender stays
				// set.
				age = AddPassengerEntry.passengerAge.getText().toString().trim()
						.equalsIgnoreCase("") ? 0 : Integer.parseInt(AddPassengerEntry.passengerAge
						.getText().toString().trim());
				if (entry.gender.equalsIgnoreCase("Female") && age >= 58
						&& age <= 125) {

					if (!(entry.prefs
							.getString("TRAIN_TYPE", "NA").toString()
							.trim().equalsIgnoreCase("G") || entry.prefs
							.getString("TRAIN_TYPE", "NA").toString()
							.trim().equalsIgnoreCase("M"))) {

						if (!(entry.prefs.getString("YATRA_FLAG", "N")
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

						} else


						{
							entry.seniorCitizenBox
									.setVisibility(View.GONE);
						}

					} else


					{
						entry.seniorCitizenBox.setVisibility(View.GONE);
					}

				} else


				{
					entry.seniorCitizenBox.setVisibility(View.GONE);
				}

			} else


			if (entry.prefs.getString("SELECTED_CATEGORY", "GN")
					.equalsIgnoreCase("GN")
					&& entry.prefs.getString("DYNAMIC_TRAIN", "Y")
							.equalsIgnoreCase("Y")) {
				// Reached only when DYNAMIC_TRAIN is stored as Y, because an absent key matched
				// the first branch; other categories leave the box unchanged.
				entry.seniorCitizenBox.setVisibility(View.GONE);
			}


		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
	}
}
