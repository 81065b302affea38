/*
 * Forwards a view click to onActivityButtonClick on the activity passed to the constructor.
 */
package com.payUMoney.sdk;

import android.view.View;

class CancelPaymentClickListener implements View.OnClickListener {
    final SdkHomeActivityNew activity;

    CancelPaymentClickListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(View view) {
        activity.onActivityButtonClick();
    }
}
