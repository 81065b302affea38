/*
 * Dialog button listener that cancels the dialog whose button was clicked, closing it and running
 * that dialog's cancel handling.
 */
package com.zalsaro.main.mobikwik;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final MobUserExistActivity activity;

    DialogCancelListener(MobUserExistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
