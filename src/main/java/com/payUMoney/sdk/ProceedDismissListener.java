/*
 * Dialog button that records the confirmation in proceedConfirmed before closing the dialog and
 * resuming the payment through continuePayment.
 */
package com.payUMoney.sdk;

import android.content.DialogInterface;

class ProceedDismissListener implements DialogInterface.OnClickListener {
    final SdkHomeActivityNew activity;

    ProceedDismissListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.proceedConfirmed = true;
        dialog.dismiss();
        activity.continuePayment();
    }
}
