package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;

class CloseDialogClickListener implements
		DialogInterface.OnClickListener {
	private final AddPassenger.PassengerListAdapter.RemoveClickListener dialog;

	CloseDialogClickListener(final AddPassenger.PassengerListAdapter.RemoveClickListener dialog) {
		this.dialog = dialog;
	}

	/**
	 * The parameter hides the field, so this cancels the clicked dialog rather than touching the
	 * stored listener.
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
