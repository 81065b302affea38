package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.zalsaro.main.model.BerthDetails;

/**
 * Click listener for a radio button in the preferences dialog. When the
 * button is checked, sets the choice to 5 and passes it to
 * setPassengerCount.
 *
 */
class TwoLowerBerthsChoiceListener implements OnClickListener {

	private final RadioButton berthRadio;
	private final BerthDetails formState;
	private final AddPassenger passengerScreen;

	TwoLowerBerthsChoiceListener(AddPassenger pPassengerScreen, RadioButton pBerthRadio,
			BerthDetails pFormState) {
		passengerScreen = pPassengerScreen;
		berthRadio = pBerthRadio;
		formState = pFormState;
	}

	@Override
	public void onClick(View arg0) {
		// Acts only if the click leaves the button checked. It sets the screen's resChoice and
		// formState's passenger count together, both to 5.
		if (berthRadio.isChecked()) {
			passengerScreen.resChoice = 5;
			formState.setPassengerCount(passengerScreen.resChoice);
		}
	}
}
