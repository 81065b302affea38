/*
 * Click handler for the Ok button of the TDR history error dialog; onClick does nothing, so the
 * click only closes the alert.
 */
package com.zalsaro.main.fileTDR;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final TdrHistoryFragment fragment;

	AlertOkListener(TdrHistoryFragment classInstance) {
		fragment = classInstance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
