/*
 * Dialog button handler that closes the dialog and then stores GATIMAAN_FLAG_FOR_DIALOG as false
 * in the shared AddPassenger preferences, writing synchronously through commit().
 */
package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;

class GatimaanFlagResetListener implements DialogInterface.OnClickListener {
	private final AddPassenger passenger;

	GatimaanFlagResetListener(final AddPassenger passenger) {
		this.passenger = passenger;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		AddPassenger.prefsEditor = AddPassenger.prefs.edit();
		AddPassenger.prefsEditor.putBoolean("GATIMAAN_FLAG_FOR_DIALOG", false);
		AddPassenger.prefsEditor.commit();

	}

}
