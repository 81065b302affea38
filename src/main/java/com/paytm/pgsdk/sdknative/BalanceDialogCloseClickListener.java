/*
 * Click handler for a view inside a login-screen dialog; a click only dismisses the dialog it was
 * built with, nothing else.
 */
package com.paytm.pgsdk.sdknative;

import android.app.Dialog;
import android.view.View;

class BalanceDialogCloseClickListener
implements View.OnClickListener {
    final LoginActivity activity;
    final Dialog dialog;

    BalanceDialogCloseClickListener(LoginActivity loginActivity, Dialog dialog) {
        this.activity = loginActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
