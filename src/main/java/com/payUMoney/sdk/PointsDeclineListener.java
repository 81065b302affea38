/*
 * When points are declined, zeroes them and sets pointsRejected, which blocks the fully-covered
 * check in the coupon apply listener, then reapplies the wallet and rebuilds the payment options.
 */
package com.payUMoney.sdk;

import android.content.DialogInterface;

import org.json.JSONObject;

class PointsDeclineListener implements DialogInterface.OnClickListener {
    final SdkHomeActivityNew activity;

    PointsDeclineListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.pointsRejected = true;
        activity.userPoints = 0.0D;
        activity.applyWalletBalance();
        if (!activity.walletPaymentView.isShown())
            activity.paymentOptionsList.setVisibility(0);
        // The loaded options JSON is passed only if stored cards or payment options have been
        // loaded; otherwise null is passed.
        if (activity.storedCardsLoaded || activity.paymentOptionsLoaded)
            activity.setupPaymentOptions(activity.paymentOptionsJson);
        else
            activity.setupPaymentOptions((JSONObject) null);
    }
}
