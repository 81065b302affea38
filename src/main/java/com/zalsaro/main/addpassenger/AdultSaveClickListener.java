/*
 * Turns the adult passenger form into a BookingRecord when Save is pressed. It reads the form's
 * fields and shared-preference flags, maps each value onto a record setter, then saves the record
 * and updates the booking row for passId through the form's dbHelper. The form's flags and the
 * passport check decide whether a record is built at all. Invalid input keeps the form open with a
 * toast.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.R;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.util.AppUtils;

/**
 * Click listener for the "Save" button on the adult passenger form. If the
 * form is valid, builds a {@link BookingRecord} from it, stores it in the
 * local database and returns to the passenger list.
 *
 */
class AdultSaveClickListener implements OnClickListener {
	/**
	 * The form supplies the flags, prefs, preference strings and dbHelper used by every step. The
	 * age and ID-number fields are static and are read through EditPassengerAdult.
	 */
	private final EditPassengerAdult adultForm;

	AdultSaveClickListener(EditPassengerAdult pAdultForm) {
		adultForm = pAdultForm;
	}

	public void onClick(View v) {
		// All four form flags must be true. Otherwise no record is built and the generic toast at
		// the end is shown.
		if (adultForm.isMaleSelected && adultForm.isFemaleSelected
				&& adultForm.isAgeInRange() && adultForm.isVisible) {
			// A failed passport check shows the form's own passportStatus text instead of the
			// generic message.
			if (adultForm.isPassportValid()) {
				BookingRecord pojo = new BookingRecord();
				// Form values go into record setters with unrelated names: the name goes to
				// trainName and the age text to trainNumber.
				pojo.setTrainName(adultForm.nameField.getText()
						.toString().trim());
				pojo.setTrainNumber(EditPassengerAdult.ageField.getText()
						.toString().trim());

				// The child-berth checkbox counts only when both prefs flags are Y. If either flag
				// is missing or not Y, coachType is forced to Y whatever the box shows.
				if (adultForm.prefs.getString("IS_CHILD_FARE_ALLOWED", "N")
						.equalsIgnoreCase("Y")
						&& adultForm.prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N")
								.equalsIgnoreCase("Y")) {
					if (adultForm.childBerthBox.isChecked()) {
						pojo.setCoachType("Y");
					} else {
						pojo.setCoachType("N");
					}
				} else {
					pojo.setCoachType("Y");
				}

				// The age is parsed untrimmed. Any value from 5 to 125 sets date A, while 4 or 126
				// leaves date unset. Text that is not a plain integer throws NumberFormatException
				// here.
				if (Integer.parseInt(EditPassengerAdult.ageField.getText().toString()) >= 5
						&& Integer.parseInt(EditPassengerAdult.ageField.getText().toString()) <= 125) {
					pojo.setDate("A");
				}
				// Berth preference, food preference, gender and nationality are stored in
				// toStation, departureTime, fromStation and fare.
				pojo.setToStation(adultForm.berthPref);
				pojo.setDepartureTime(adultForm.foodPref);
				pojo.setFromStation(adultForm.gender);
				pojo.setFare(adultForm.nationality);

				// An empty passport entry is stored as a single space rather than an empty string.
				if (adultForm.passportField.getText().toString().trim()
						.equalsIgnoreCase("")) {
					pojo.setBerth(" ");
				} else {
					pojo.setBerth(adultForm.passportField.getText().toString().trim());
				}

				// Only general category with DYNAMIC_TRAIN N clears the ID type and number, and a
				// missing DYNAMIC_TRAIN reads as N here. Every other combination stores them.
				if (adultForm.prefs.getString("SELECTED_CATEGORY", "GN")
						.equalsIgnoreCase("GN")
						&& adultForm.prefs.getString("DYNAMIC_TRAIN", "N")
								.equalsIgnoreCase("N")) {
					pojo.setArrivalTime("");
					pojo.setTravelTime("");
				} else if (adultForm.prefs.getString("SELECTED_CATEGORY", "GN")
						.equalsIgnoreCase("GN")
						&& adultForm.prefs.getString("DYNAMIC_TRAIN", "Y")
								.equalsIgnoreCase("Y")) {
					pojo.setArrivalTime(adultForm.idType);
					pojo.setTravelTime(EditPassengerAdult.idNumberField.getText()
							.toString().trim());
				} else {
					pojo.setArrivalTime(adultForm.idType);
					pojo.setTravelTime(EditPassengerAdult.idNumberField.getText()
							.toString().trim());
				}

				// bookingStatus is Y only when BEDROLL is Y and the bedroll box is checked. A
				// missing BEDROLL reads as NA and gives N.
				if (adultForm.prefs.getString("BEDROLL", "NA")
						.equalsIgnoreCase("Y")) {
					if (adultForm.bedrollBox.isChecked()) {
						pojo.setBookingStatus("Y");
					} else {
						pojo.setBookingStatus("N");
					}
				} else {
					pojo.setBookingStatus("N");
				}

				// An unchecked box gives NO. A checked box sets YES or NO only for general
				// category with DYNAMIC_TRAIN N; for other trains currentStatus is not set in this
				// block.
				if (adultForm.seniorCitizenBox.isChecked()) {
					if (adultForm.prefs.getString("SELECTED_CATEGORY",
							"GN").equalsIgnoreCase("GN")
							&& adultForm.prefs.getString("DYNAMIC_TRAIN", "N")
									.equalsIgnoreCase("N")) {
						int ageVal = Integer.parseInt(EditPassengerAdult.ageField
								.getText().toString().trim());
						// Female needs 58 to 125 and Male needs 60 to 125. For example, a
						// 59-year-old Female gives YES and a 59-year-old Male gives NO.
						if (adultForm.gender.equalsIgnoreCase("Female")
								&& ageVal >= 58 && ageVal <= 125) {
							pojo.setCurrentStatus("YES");
						} else if (adultForm.gender
								.equalsIgnoreCase("Male")
								&& ageVal >= 60 && ageVal <= 125) {
							pojo.setCurrentStatus("YES");
						} else {
							pojo.setCurrentStatus("NO");
						}
					}
				} else {
					pojo.setCurrentStatus("NO");
				}

				// The record is marked VALID and the screen leaves only if both the save and the
				// update by passId return true. Otherwise the form stays open with no message.
				adultForm.dbHelper.open();
				boolean result = adultForm.dbHelper.savePassenger(pojo);
				adultForm.dbHelper.close();
				adultForm.dbHelper.open();
				boolean updateResult = adultForm.dbHelper.updateBookingPassenger(pojo,
						adultForm.passId);
				adultForm.dbHelper.close();
				if (result && updateResult) {
					adultForm.dbHelper.open();
					adultForm.dbHelper.updatePassengerError("VALID", adultForm.passId);
					adultForm.dbHelper.close();
					// Starts a new passenger list screen and finishes this form, so the form is
					// removed from the back stack.
					Intent intent = new Intent(adultForm, AddPassenger.class);
					adultForm.startActivity(intent);
					adultForm.overridePendingTransition(R.anim.right_in,
							R.anim.left_out);
					adultForm.finish();
				}
			} else {
				AppUtils.showToast(adultForm,
						adultForm.passportStatus);
			}
		} else {
			AppUtils.showToast(adultForm,
					"Please insert valid input.");
		}
	}
}
