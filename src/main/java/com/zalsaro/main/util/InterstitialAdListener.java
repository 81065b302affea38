/*
 * Ad event handler for InterstitialActivity. Once the ad loads, it clears any wait dialog and
 * shows the ad. When the ad is closed, it chooses the next screen from the exit status captured at
 * construction.
 */
package com.zalsaro.main.util;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.zalsaro.main.LoginActivity;

class InterstitialAdListener extends AdListener {

    final InterstitialActivity activity ;
    final int exitStatus;

    InterstitialAdListener(InterstitialActivity activity, int exitStatus){
        this.activity = activity;
        this.exitStatus = exitStatus;
    }

    @Override
    public void onAdLoaded() {
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // Do nothing.
        } catch (Exception exception) {
            // Do nothing.
        } finally {
            activity.progressDialog = null;
        }
        // showAd now finds the ad loaded and displays it.
        activity.showAd();
    }

    @Override
    public void onAdClosed() {
        // A status of 0 goes to LoginActivity; any other value exits by relaunching
        // InterstitialActivity with EXIT set, and that instance finishes immediately.
        if (exitStatus == 0) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Application applicationContext = activity.getApplication();
            // NEW_TASK is required when starting from the application context, and CLEAR_TASK
            // removes the activities already in that task.
            Intent fintent = new Intent(applicationContext, InterstitialActivity.class);
            fintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fintent.putExtra("EXIT", true);
            applicationContext.startActivity(fintent);
            activity.finish();
        }
    }

}
