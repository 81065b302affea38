package com.paytm.pgsdk.sdknative;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body. A click runs nothing from the login screen itself.
 */
class LoginCancelListener implements DialogInterface.OnClickListener{

    final LoginActivity activity;
    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
