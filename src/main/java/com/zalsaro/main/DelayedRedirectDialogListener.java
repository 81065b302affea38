/*
 * Dialog button handler that waits one second after the click and then runs
 * DelayedRedirectRunnable.
 */
package com.zalsaro.main;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedRedirectDialogListener implements DialogInterface.OnClickListener {


    final SlidingActivity.CheckVersionTask owner;

    DelayedRedirectDialogListener(SlidingActivity.CheckVersionTask checkVersionTask) {
        this.owner = checkVersionTask;

    }


    @Override
    public void onClick(DialogInterface dialog, int id) {

        Runnable loginRedirect = new DelayedRedirectRunnable(this);

        // new Handler() binds to the looper of the calling thread; dialog clicks arrive on the
        // main thread, so the redirect also runs there.
        new Handler().postDelayed(loginRedirect, 1000);

    }

}
