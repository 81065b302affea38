/*
 * Handles the cancel image in the TDR reason popup: a click cancels the fragment's reasonDialog
 * without filing anything.
 */
package com.zalsaro.main.fileTDR;

import android.view.View;

class ReasonDialogCancelListener implements View.OnClickListener {
	final TdrHistoryFragment fragment;

	ReasonDialogCancelListener(TdrHistoryFragment classInstance) {
		super();
		fragment = classInstance;
	}

	@Override
	public void onClick(View v) {
		// reasonDialog is read at click time, so this cancels whichever dialog showReasonDialog
		// built most recently.
		fragment.reasonDialog.cancel();

	}

}
