/*
 * Keeps the session's save-card flag in step with the checkbox: each click sends "1" when it is
 * checked and "0" when not, and pay later sends that flag as "saveCard".
 */
package com.payUMoney.sdk;

import android.view.View;

class SaveCardFlagClickListener implements View.OnClickListener {
    final SdkHomeActivityNew activity;

    SaveCardFlagClickListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    /**
     * The session stores "1" when the card should be saved and "0" otherwise.
     */
    public void sendToggleState(boolean togglestate) {
        if (togglestate)
            activity.sdkSession.setSaveCardFlag("1");
        else
            activity.sdkSession.setSaveCardFlag("0");
    }

    public void onClick(View view) {
        sendToggleState(activity.saveCardCheckBox.isChecked());
    }
}
