/*
 * OK handler for MessageDialog that cancels the dialog it was pressed in, which closes it.
 */
package com.zalsaro.main.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MessageDialog dialog;

	CancelClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.cancel();
	}
}
