/*
 * OK handler for RedirectDialog: starts the dialog's targetActivity from the fragment, with the
 * hosting activity as the intent's context.
 */
package com.zalsaro.main.util;

import android.content.DialogInterface;
import android.content.Intent;

class RedirectClickListener implements DialogInterface.OnClickListener {
	final RedirectDialog dialog;

	RedirectClickListener(RedirectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent intent= new Intent(dialog.getActivity(), dialog.targetActivity);
		dialog.startActivity(intent);
	}
}
