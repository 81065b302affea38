package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog button listener that calls onProceedClicked() on the screen held by
 * the given {@link ProceedClickListener}.
 *
 */
class ConfirmDialogYesListener implements OnClickListener {
	private final ProceedClickListener formState;

	ConfirmDialogYesListener(ProceedClickListener pFormState) {
		formState = pFormState;
	}

	/**
	 * Reaches the screen through formState.e. This listener does not cancel the dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
		formState.e.onProceedClicked();
	}
}
