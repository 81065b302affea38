/*
 * Dialog OK handler for ErsPrepTask alerts: it starts MainActivity from the task's context, then
 * finishes the wallet activity, which is the same object.
 */
package com.zalsaro.main.zipcash;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class ErsOkListener implements DialogInterface.OnClickListener {

	final ErsPrepTask task;

	ErsOkListener(ErsPrepTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface arg0, int which) {

		Intent i = new Intent(task.context, MainActivity.class);
		task.context.startActivity(i);
		task.walletActivity.finish();
	}

}
