/*
 * Forwards a view click to onActionButtonClick on the activity passed to the constructor.
 */
package com.payUMoney.sdk;

import android.view.View;

class WalletCheckoutClickListener implements View.OnClickListener {
    final SdkHomeActivityNew activity;

    WalletCheckoutClickListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(View v) {
        activity.onActionButtonClick();
    }
}
