/*
 * Opens the edit form for a tapped passenger. It saves the mobile number first and chooses the
 * adult form for ages over 4 and the child form otherwise. It copies the passenger's stored fields
 * into extras keyed PASS_* and finishes this screen.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zalsaro.main.R;

/**
 * Click listener for an item in the passenger list of the Add Passenger screen.
 * Opens the adult or child edit-passenger form (chosen by age) with the
 * passenger's details.
 *
 */
class PassengerItemClickListener implements OnItemClickListener {

	final private AddPassenger passengerScreen;

	PassengerItemClickListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		passengerScreen.saveMobileNumber();

		AddPassenger.passengers.get(position);

		Intent intent;
		// The age is a string that must parse as an integer, otherwise NumberFormatException is
		// thrown. An age of 5 or more opens the adult form, and 4 opens the child form.
		if (Integer.parseInt(AddPassenger.passengers.get(position).getAge()) > 4) {
			intent = new Intent(passengerScreen,
					EditPassengerAdult.class);
		} else {
			intent = new Intent(passengerScreen,
					EditPassengerChild.class);
		}
		intent.putExtra(
				"PASS_NAME",
				AddPassenger.passengers.get(position)
						.getName());
		intent.putExtra(
				"PASS_AGE",
				AddPassenger.passengers.get(position).getAge());
		intent.putExtra(
				"PASS_GENDER",
				AddPassenger.passengers.get(position)
						.getGender());
		intent.putExtra("PASS_ID", AddPassenger.passengers
				.get(position).getId());
		intent.putExtra("PASS_BERTH_PREF",
				AddPassenger.passengers.get(position).getBerthPref());
		intent.putExtra("PASS_FOOD_PREF",
				AddPassenger.passengers.get(position).getFoodPref());
		intent.putExtra("PASS_ID_TYPE", AddPassenger.passengers
				.get(position).getIdType());
		intent.putExtra("PASS_SENIOR_CHECK",
				AddPassenger.passengers.get(position).getSeniorCheck());
		intent.putExtra("PASS_ID_NUM",
				AddPassenger.passengers.get(position).getIdNum());
		intent.putExtra("PASS_BEDROLL",
				AddPassenger.passengers.get(position).getBedroll());
		intent.putExtra("PASS_NATIONALITY",
				AddPassenger.passengers.get(position).getNationality());
		intent.putExtra("PASS_PASSPORT_ID",
				AddPassenger.passengers.get(position).getPassportId());
		intent.putExtra(
				"PASS_CHILD_BERTH_OPTED",
				AddPassenger.passengers.get(position)
						.getChildBerthOpted());
		passengerScreen.startActivity(intent);
		// Uses left_in and right_out, the reverse of the right_in and left_out the forms use when
		// they come back.
		passengerScreen.overridePendingTransition(R.anim.left_in,
				R.anim.right_out);
		// Because this screen finishes, the forms return by starting a new AddPassenger, as their
		// save and back listeners do.
		passengerScreen.finish();
	}
}
