/*
 * Makes the coach number field focusable again when the view this listener is attached to is
 * clicked.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.View.OnClickListener;

class CoachFocusListener implements OnClickListener {

	private final AddPassenger passengerScreen;

	CoachFocusListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	@Override
	public void onClick(View v) {
		passengerScreen.coachNoEdit.setFocusable(true);
	}
}
