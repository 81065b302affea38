/*
 * Cancels the Add Passenger screen's preferencesDialog when clicked; nothing is copied into
 * BerthDetails here.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.View.OnClickListener;

class CancelPopupButtonListener implements OnClickListener {

	private final AddPassenger passengerScreen;

	CancelPopupButtonListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	@Override
	public void onClick(View v) {
		passengerScreen.preferencesDialog.cancel();
	}

}
