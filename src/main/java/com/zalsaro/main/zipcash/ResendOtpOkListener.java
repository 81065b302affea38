/*
 * Does nothing on OK, so ResendOtpTask alerts just close and the wallet screen stays.
 */
package com.zalsaro.main.zipcash;

import android.content.DialogInterface;

class ResendOtpOkListener implements DialogInterface.OnClickListener {

	final ResendOtpTask task;

	ResendOtpOkListener(ResendOtpTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface arg0, int which) {
	}

}
