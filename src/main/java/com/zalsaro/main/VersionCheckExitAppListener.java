/*
 * Dialog button handler for the version check that starts a fresh SlidingActivity with the EXIT
 * extra and finishes the task owner's activity.
 */
package com.zalsaro.main;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

class VersionCheckExitAppListener implements DialogInterface.OnClickListener {


    final SlidingActivity.CheckVersionTask owner;

    VersionCheckExitAppListener(SlidingActivity.CheckVersionTask checkVersionTask) {
        this.owner = checkVersionTask;

    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        Application application = owner.activity.getApplication();
        Intent i = new Intent(application, SlidingActivity.class);
        // CLEAR_TASK wipes the activities already in the task; it needs NEW_TASK, which the
        // Application context requires anyway to start an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // EXIT true is passed as an extra on the new SlidingActivity.
        i.putExtra("EXIT", true);
        application.startActivity(i);

        owner.activity.finish();
    }


}
