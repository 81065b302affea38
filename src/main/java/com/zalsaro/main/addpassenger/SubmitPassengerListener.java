/*
 * Saves the passenger on the entry screen when submit is tapped. It first requires the name, age
 * and ID flags set by the watchers plus age eligibility, then a valid passport. It builds a
 * BookingRecord from the form fields and preferences and writes it with savePassenger and
 * insertPassenger. It returns to the passenger list only when both writes succeed; every failure
 * path shows a toast and keeps the form open.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.util.AppUtils;

class SubmitPassengerListener implements View.OnClickListener {
	private final AddPassengerEntry entry;

	SubmitPassengerListener(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		try {
			// These flags hold the last results of the name, age and ID watchers, so submit
			// reflects the most recent edit of each field.
			if (entry.pendingFlagI && entry.pendingFlagJ && entry.isAgeEligible()
					&& entry.idNumberValid) {
				if (entry.isPassportValid()) {
					BookingRecord record = new BookingRecord();
					record.setTrainName(entry.userNameField.getText().toString().trim());
					record.setTrainNumber(AddPassengerEntry.passengerAge.getText().toString().trim());

					// With child fare enabled, the berth value is Y only when the berth box is
					// both visible and checked; otherwise it is Y.
					if (entry.prefs.getString("IS_CHILD_FARE_ALLOWED",
							"N").equalsIgnoreCase("Y")
							&& entry.prefs.getString(
									"IS_VALID_CHILD_FARE_CLASS", "N")
									.equalsIgnoreCase("Y")) {
						if (entry.berthOptedBox.getVisibility() == View.VISIBLE
								&& entry.berthOptedBox.isChecked()) {
							record.setCoachType("Y");
						} else {
							record.setCoachType("N");
						}
					} else {
						record.setCoachType("Y");
					}

					// The age text is parsed untrimmed here; text that does not parse throws and
					// ends in the catch's toast. Ages below 5 leave the date value unset.
					if (Integer.parseInt(AddPassengerEntry.passengerAge.getText().toString()) >= 5
							&& Integer.parseInt(AddPassengerEntry.passengerAge.getText().toString()) <= 125) {
						record.setDate("A");
					}
					record.setToStation(entry.berthPref);
					if (entry.prefs.getString("FOOD_FLAG", "NA")
							.equalsIgnoreCase("Y")) {
						record.setDepartureTime(entry.foodPref);
					} else if (entry.prefs.getString("FOOD_FLAG",
							"NA").equalsIgnoreCase("D")) {
						record.setDepartureTime(entry.foodPref);
					} else {
						record.setDepartureTime("NA");
					}
					record.setFare(entry.selectedNationality);
					// An empty passport field is stored as a single space, not an empty string.
					if (entry.passportField.getText().toString().trim()
							.equalsIgnoreCase(""))
						record.setBerth(" ");
					else
						record.setBerth(entry.passportField.getText().toString()
								.trim());
					record.setFromStation(entry.gender);

					// Only GN on a non-dynamic train leaves both ID values empty; every other
					// combination stores the ID type and number.
					if (entry.prefs.getString("SELECTED_CATEGORY", "GN")
							.equalsIgnoreCase("GN")
							&& entry.prefs.getString(
									"DYNAMIC_TRAIN", "N")
									.equalsIgnoreCase("N")) {
						/*
						 * GN category on a non-dynamic train: both values stay empty
						 */
						record.setArrivalTime("");
						record.setTravelTime("");

					} else if (entry.prefs.getString(
							"SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
							&& entry.prefs.getString("DYNAMIC_TRAIN", "Y")
									.equalsIgnoreCase("Y")) {
						record.setArrivalTime(entry.idType);
						record.setTravelTime(AddPassengerEntry.idNumberField.getText().toString()
								.trim());

					} else {
						record.setArrivalTime(entry.idType);
						record.setTravelTime(AddPassengerEntry.idNumberField.getText().toString()
								.trim());
					}
					// A checked senior box is checked again against age and gender: YES only for a
					// female of 58 to 125 or a male of 60 to 125, so a male of 59 with the box
					// checked gives NO.
					if (entry.seniorCitizenBox.isChecked()) {
						int age = Integer.parseInt(AddPassengerEntry.passengerAge.getText().toString()
								.trim());
						if (entry.gender.equalsIgnoreCase("Female")
								&& age >= 58 && age <= 125) {
							record.setCurrentStatus("YES");
						} else if (entry.gender
								.equalsIgnoreCase("Male") && age >= 60
								&& age <= 125) {
							record.setCurrentStatus("YES");
						} else {
							record.setCurrentStatus("NO");

						}

					} else {
						record.setCurrentStatus("NO");
					}

					if (entry.prefs.getString("BEDROLL",
							"NA").equalsIgnoreCase("Y")) {

						if (entry.bedrollBox.isChecked())
							record.setBookingStatus("Y");
						else
							record.setBookingStatus("N");

					} else {
						record.setBookingStatus("N");

					}

					// Each write opens and closes the helper on its own; the second runs even if
					// the first fails, and success is judged only after both.
					entry.dbHelper.open();
					boolean isSaved = entry.dbHelper.savePassenger(record);
					entry.dbHelper.close();

					entry.dbHelper.open();
					boolean isInserted = entry.dbHelper.insertPassenger(record);
					entry.dbHelper.close();

					if (isSaved && isInserted) {
						Intent i = new Intent(entry, AddPassenger.class);
						entry.startActivity(i);
						entry.overridePendingTransition(R.anim.zoom_in,
								R.anim.zoom_out);
						entry.finish();
					} else {
						AppUtils.showToast(
								entry,
								"Oops!! Something went wrong. Please try later. ");
					}

				} else {
					AppUtils.showToast(entry, entry.passportStatus);
				}
			} else {
				AppUtils.showToast(entry, "Please mention valid details.");
			}
		} catch (Exception e) {
			AppUtils.showToast(entry, e.toString());
		}

	}
}
