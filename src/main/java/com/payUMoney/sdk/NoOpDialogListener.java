/*
 * Dialog button listener that takes no action on click, for a button that needs a listener but no
 * behavior.
 */
package com.payUMoney.sdk;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final SdkHomeActivityNew activity;

    NoOpDialogListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
