/*
 * Starts LoginActivity from the CheckVersionTask's activity with its regUrl as the
 * REGISTRATION_URL extra, then finishes that activity. It does the same as DelayedRedirectRunnable
 * but holds the task directly.
 */
package com.zalsaro.main;

import android.content.Intent;

class LoginRedirectRunnable implements Runnable {


    final SlidingActivity.CheckVersionTask owner;

    LoginRedirectRunnable(SlidingActivity.CheckVersionTask checkVersionTask) {
        this.owner = checkVersionTask;

    }


    @Override
    public void run() {
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        intent.putExtra("REGISTRATION_URL", owner.activity.regUrl);

        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        owner.activity.finish();

    }

}
