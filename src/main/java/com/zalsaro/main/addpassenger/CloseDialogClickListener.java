/*
 * Dialog button handler that cancels the clicked dialog. The onClick parameter shadows the stored
 * field, so cancel() acts on the DialogInterface argument.
 */
package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;

class CloseDialogClickListener implements
		DialogInterface.OnClickListener {
	private final AddPassenger.PassengerAdapter.RemoveClickListener dialog;

	CloseDialogClickListener(final AddPassenger.PassengerAdapter.RemoveClickListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
