/*
 * Handles selections on the boarding station spinner. It records the chosen position in the shared
 * BerthDetails and takes the station code from stationList. It saves the code as BOARDING_STNCODE
 * in preferences and then shows the stored value in boardingPointView.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsaro.main.R;
import com.zalsaro.main.model.BerthDetails;

/**
 * Selection listener for the boarding station spinner. Stores the station code
 * found in parentheses of the selected entry and shows it on the screen.
 *
 */
class BoardingStationSelectedListener implements OnItemSelectedListener {

	private final AddPassenger passengerScreen;
	private final BerthDetails boardingState;

	BoardingStationSelectedListener(AddPassenger pPassengerScreen,
			BerthDetails pBoardingState) {
		passengerScreen = pPassengerScreen;
		boardingState = pBoardingState;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the change-boarding spinner updates the stored code; a selection on any other
		// spinner still refreshes the label with the saved value.
		if (((Spinner) parent).getId() == R.id.SP_CHANGE_BOARDING) {
			boardingState.setBerthNo(position);

			// Index 1 is the text after the first "(", so an entry such as "NAME (ABC)" gives ABC.
			// An entry without "(" throws ArrayIndexOutOfBoundsException.
			String[] stnCode = passengerScreen.stationList.get(
					position).split("\\(");
			String val = stnCode[1].replace(")", "").trim();

			AddPassenger.prefsEditor.putString("BOARDING_STNCODE", val);
			AddPassenger.prefsEditor.commit();
			((TextView) parent.getChildAt(0)).setTextColor(passengerScreen
					.getResources().getColor(R.color.WHITE));
		}
		passengerScreen.boardingPointView.setText("Boarding : "
				+ AddPassenger.prefs.getString("BOARDING_STNCODE",
						"NA"));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// With nothing selected, the stored position falls back to 0.
		boardingState.setBerthNo(0);
	}

}
