/*
 * Button click handler for dialogs of TdrBookingListFragment; onClick does nothing, so a click
 * only closes the dialog that received it.
 */
package com.zalsaro.main.fileTDR;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final TdrBookingListFragment fragment;

	DialogDismissListener(TdrBookingListFragment classInstance) {
		fragment = classInstance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Not required
	}

}
