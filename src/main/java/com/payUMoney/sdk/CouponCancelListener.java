/*
 * Handles the coupon dialog's Cancel button by clearing the manual coupon flag and string on the
 * activity and the shared static coupon string and amount, so no coupon stays selected.
 */
package com.payUMoney.sdk;

import android.content.DialogInterface;

class CouponCancelListener implements DialogInterface.OnClickListener {
    final CouponClickListener couponClickListener;

    CouponCancelListener(CouponClickListener listener) {
        couponClickListener = listener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        couponClickListener.activity.manualCouponApplied = false;
        SdkHomeActivityNew.couponString = null;
        SdkHomeActivityNew.couponAmount = 0.0D;
        couponClickListener.activity.manualCouponString = null;
    }
}
