/*
 * Dismisses the dialog first and then finishes the login activity, so the dialog is closed before
 * its host goes away.
 */
package com.paytm.pgsdk.sdknative;

import android.app.Dialog;
import android.view.View;

class ExitClickListener implements View.OnClickListener{
    final LoginActivity activity;
    final Dialog dialog;

    ExitClickListener(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
