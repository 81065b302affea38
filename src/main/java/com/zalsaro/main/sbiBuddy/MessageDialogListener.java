/*
 * Handles the OK button of the resend-OTP result dialogs; its body does nothing, and the
 * AlertDialog closes itself on the button press.
 */
package com.zalsaro.main.sbiBuddy;

import android.content.DialogInterface;

class MessageDialogListener implements android.content.DialogInterface.OnClickListener {

    final ResendOtpTask task;

    MessageDialogListener(ResendOtpTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }


}
