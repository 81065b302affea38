/*
 * Handles No on the ZipCash wallet screen's dialog by cancelling the dialog, leaving the wallet
 * screen open.
 */
package com.zalsaro.main.zipcash;

import android.content.DialogInterface;

class NoDialogListener implements DialogInterface.OnClickListener {
    final ZcWalletActivity activity;

    NoDialogListener(ZcWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel also dismisses the dialog.
        dialog.cancel();
    }
}
