/*
 * Dialog button handler that cancels the dialog passed to onClick and has no other effect.
 */
package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;

class CancelDialogClickListener implements
		DialogInterface.OnClickListener {
	private final AddPassengerEntry entry;

	CancelDialogClickListener(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
