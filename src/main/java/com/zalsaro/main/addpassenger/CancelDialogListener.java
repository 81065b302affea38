/*
 * A dialog button handler whose click just cancels the dialog it belongs to and changes no screen
 * state.
 */
package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final EditPassengerAdult e;

    CancelDialogListener(EditPassengerAdult e) {
        this.e = e;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
