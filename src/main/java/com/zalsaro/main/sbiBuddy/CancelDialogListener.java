/*
 * Answers the NO button of the leave-page dialog by cancelling the dialog, so the user stays on
 * the payment screen.
 */
package com.zalsaro.main.sbiBuddy;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final SbiWalletActivity activity;

    CancelDialogListener(SbiWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
