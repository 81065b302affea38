/*
 * Handles the negative button of the cancel confirmation dialog by dismissing it, which leaves the
 * payment flow and the activity's cancelRequested flag unchanged.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.DialogInterface;

class NegativeCancelListener implements DialogInterface.OnClickListener {

    final WalletSdkLoginSignUpActivity activity;

    NegativeCancelListener(WalletSdkLoginSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
