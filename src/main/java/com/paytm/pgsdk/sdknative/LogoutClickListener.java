package com.paytm.pgsdk.sdknative;

import android.app.Dialog;
import android.view.View;

/**
 * Runs the activity's logout before closing the dialog.
 */
class LogoutClickListener implements View.OnClickListener{
    final LoginActivity activity;
    final Dialog dialog;
    LogoutClickListener(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
        dialog.dismiss();
    }
}
