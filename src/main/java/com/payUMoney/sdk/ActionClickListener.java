package com.payUMoney.sdk;

import android.view.View;

/**
 * Forwards clicks to onActionButtonClick on the activity given at construction.
 */
class ActionClickListener implements View.OnClickListener {
    final SdkHomeActivityNew activity;

    ActionClickListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(View v) {
        activity.onActionButtonClick();
    }
}
