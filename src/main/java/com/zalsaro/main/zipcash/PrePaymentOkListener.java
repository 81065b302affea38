/*
 * OK handler for PrePaymentTask alerts: it starts MainActivity from the task's context and, unlike
 * ErsOkListener, does not finish the wallet activity.
 */
package com.zalsaro.main.zipcash;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class PrePaymentOkListener implements DialogInterface.OnClickListener {

	final PrePaymentTask task;

	PrePaymentOkListener(PrePaymentTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface arg0, int which) {

		Intent i = new Intent(task.context, MainActivity.class);
		task.context.startActivity(i);

	}

}
