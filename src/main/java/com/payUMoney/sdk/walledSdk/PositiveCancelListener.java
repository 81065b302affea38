/*
 * Handles the confirming button of the cancel dialog by setting the activity's cancelRequested
 * flag and calling showCancelDialog again, which sees the flag and finishes the payment as
 * cancelled.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.DialogInterface;

class PositiveCancelListener implements DialogInterface.OnClickListener {

    final WalletSdkLoginSignUpActivity activity;

    PositiveCancelListener(WalletSdkLoginSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelRequested = true;
        dialog.dismiss();
        activity.showCancelDialog();
    }
}
