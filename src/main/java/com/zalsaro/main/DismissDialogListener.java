/*
 * Dialog button handler that cancels the dialog it belongs to; the stored activity plays no part
 * in the click.
 */
package com.zalsaro.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {


    final MainActivity activity;

    DismissDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }
}
