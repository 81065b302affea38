/*
 * Dialog button handler that closes the whole app: it restarts SlidingActivity as the root of a
 * fresh task with an "EXIT" extra set to true, then finishes the activity held by the given
 * CheckVersionTask.
 */
package com.zalsaro.main;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

class ExitAppConfirmListener implements DialogInterface.OnClickListener {

	final SlidingActivity.CheckVersionTask task;
	
	ExitAppConfirmListener(SlidingActivity.CheckVersionTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        //Close the complete application
		Application context = task.activity.getApplication();
        
        // CLEAR_TASK works only together with NEW_TASK, and starting from the application context
        // needs NEW_TASK anyway; together they wipe the existing back stack.
        Intent startMain = new Intent(context, SlidingActivity.class);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.putExtra("EXIT", true);
        context.startActivity(startMain);
        task.activity.finish();
	}
}
