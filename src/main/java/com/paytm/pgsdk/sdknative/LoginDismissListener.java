package com.paytm.pgsdk.sdknative;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body. A click triggers no login-screen action.
 */
class LoginDismissListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;
    LoginDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
