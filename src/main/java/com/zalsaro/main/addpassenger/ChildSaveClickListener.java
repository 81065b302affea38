package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.R;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.util.AppUtils;

/**
 * Click listener for the "Save" button on the child passenger form. If both
 * fields are valid, builds a {@link BookingRecord}, stores it in the local
 * database and navigates back to the passenger list.
 *
 */
class ChildSaveClickListener implements OnClickListener {
	private final EditPassengerChild childForm;

	ChildSaveClickListener(EditPassengerChild pChildForm) {
		childForm = pChildForm;
	}

	public void onClick(View v) {
		// Saves only when both watchers last reported success. Otherwise a toast appears and
		// nothing is written.
		if (childForm.ageUnderFive && childForm.nameTooShort) {
			BookingRecord pojo = new BookingRecord();
			pojo.setTrainName(childForm.userNameField.getText()
					.toString().trim());
			pojo.setTrainNumber(EditPassengerChild.ageField.getText()
					.toString().trim());
			pojo.setFromStation(childForm.salutation);
			// Child records always get date "I", toStation "No Ticket Issue" and empty ID fields.
			pojo.setDate("I");
			pojo.setToStation("No Ticket Issue");
			pojo.setTravelTime("");
			pojo.setArrivalTime("");

			// Follows the same steps as the adult save: save, then update by passId, opening and
			// closing the helper each time. VALID and navigation follow only when both succeed.
			childForm.dbHelper.open();
			boolean result = childForm.dbHelper.savePassenger(pojo);
			childForm.dbHelper.close();
			childForm.dbHelper.open();
			boolean updateResult = childForm.dbHelper.updateBookingPassenger(pojo, childForm.passengerId);
			childForm.dbHelper.close();
			if (result && updateResult) {
				childForm.dbHelper.open();
				childForm.dbHelper.updatePassengerError("VALID", childForm.passengerId);
				childForm.dbHelper.close();
				Intent intent = new Intent(childForm, AddPassenger.class);
				childForm.startActivity(intent);
				childForm.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
				childForm.finish();
			}
		} else {
			AppUtils.showToast(childForm, "Please insert valid input.");
		}
	}
}
