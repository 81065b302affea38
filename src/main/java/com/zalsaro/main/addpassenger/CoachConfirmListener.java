/*
 * Copies the coach number, Google cards flag and auto-upgrade flag from the preferences dialog
 * into the shared BerthDetails and into the screen's fields. coachValid, which CoachNumberWatcher
 * maintains, decides whether the typed coach text is used and whether the dialog closes.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.model.BerthDetails;
import com.zalsaro.main.util.AppUtils;

/**
 * Click listener that copies the coach number and checkbox choices of the
 * preferences dialog into the given {@link BerthDetails}, and closes the
 * dialog if the coach number is valid.
 *
 */
class CoachConfirmListener implements OnClickListener {

	private final BerthDetails formState;
	private final AddPassenger passengerScreen;

	CoachConfirmListener(AddPassenger pPassengerScreen,
			BerthDetails pFormState) {
		passengerScreen = pPassengerScreen;
		formState = pFormState;
	}

	@Override
	public void onClick(View arg0) {
		if (passengerScreen.coachValid) {
			passengerScreen.coachId = passengerScreen.coachNoEdit.getText().toString()
					.trim();
			formState.setCoach(passengerScreen.coachId);
		} else {
			// An invalid coach number is stored as empty, but the two flags below are still copied
			// and the dialog stays open.
			passengerScreen.coachId = "";
			formState.setCoach(passengerScreen.coachId);
		}
		if (passengerScreen.googleCardsBox.isChecked()) {
			formState.setStatus("Y");
			passengerScreen.googleCardFlag = "Y";
		} else {
			formState.setStatus("N");
			passengerScreen.googleCardFlag = "N";
		}
		// BUS_FLAG S forces auto-upgrade to N whatever the checkbox shows.
		if (AddPassenger.prefs.getString("BUS_FLAG", "N").equalsIgnoreCase(
				"S")) {
			formState.setBerthType("N");
			passengerScreen.autoUpgradeFlag = "N";
		} else {
			if (passengerScreen.autoUpgradeBox.isChecked()) {
				formState.setBerthType("Y");
				passengerScreen.autoUpgradeFlag = "Y";
			} else {
				formState.setBerthType("N");
				passengerScreen.autoUpgradeFlag = "N";
			}
		}
		if (passengerScreen.coachValid) {
			// Clearing first leaves exactly this BerthDetails in the static preferences list.
			AddPassenger.preferences.clear();
			AddPassenger.preferences.add(formState);
			passengerScreen.preferencesDialog.cancel();
		} else {
			AppUtils.showToast(passengerScreen,
					"Please insert valid coach no. ");
		}
	}
}
