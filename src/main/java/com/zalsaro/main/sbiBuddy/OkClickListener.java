/*
 * Click handler for the OK button of the booking task's error dialog; onClick does nothing beyond
 * the button's default dismissal.
 */
package com.zalsaro.main.sbiBuddy;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener{
    final OtpErsBookingTask task;

    OkClickListener(OtpErsBookingTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
