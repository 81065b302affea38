package com.payUMoney.sdk;

import android.view.View;

/**
 * Forwards clicks to onActivityButtonClick on the activity given at construction.
 */
class ActivityButtonClickListener implements View.OnClickListener {
    final SdkHomeActivityNew activity;

    ActivityButtonClickListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(View view) {
        activity.onActivityButtonClick();
    }
}
