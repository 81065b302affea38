/*
 * Reaches the activity through the dialog listener's owning CheckVersionTask and starts
 * LoginActivity, passing that activity's regUrl as the REGISTRATION_URL extra.
 */
package com.zalsaro.main;

import android.content.Intent;

class DelayedRedirectRunnable implements Runnable {


    final DelayedRedirectDialogListener parent;

    DelayedRedirectRunnable(DelayedRedirectDialogListener delayedRedirectDialogListener) {
        this.parent = delayedRedirectDialogListener;
    }

    @Override
    public void run() {

        Intent intent = new Intent(parent.owner.activity, LoginActivity.class);
        intent.putExtra("REGISTRATION_URL", parent.owner.activity.regUrl);

        parent.owner.activity.startActivity(intent);
        parent.owner.activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        // Finishing after startActivity takes the current screen off the back stack, so Back from
        // login does not return to it.
        parent.owner.activity.finish();

    }

}
