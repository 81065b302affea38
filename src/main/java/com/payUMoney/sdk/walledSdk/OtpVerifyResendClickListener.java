package com.payUMoney.sdk.walledSdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

/**
 * Sends a new OTP request only when NetworkUtils.isNetworkAvailable(...) and NetworkUtils.isActionAllowed() both return true. If
 * the first check fails, the user gets the disconnected message.
 */
class OtpVerifyResendClickListener implements OnClickListener {

    final OtpVerifyFragment fragment;
    final boolean resend;

    OtpVerifyResendClickListener(OtpVerifyFragment otpVerifyFragment, boolean paramBoolean) {
        this.fragment = otpVerifyFragment;
        resend = paramBoolean;
    }

    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(fragment.activity))
            NetworkUtils.showToast(fragment.activity, fragment.getString(AppResources.String.disconnected_from_internet), true);
        else if (NetworkUtils.isActionAllowed()) {
            // Clears the previous OTP and locks resend; a later result event unlocks it.
            fragment.otpField.setText("");
            fragment.otpField.setHint("6 Digit OTP");
            fragment.setWaitingState(true);
            fragment.setResendEnabled(false);
            // The email is sent when the sign-up flag is set or activity.getAbVersion() returns "A",
            // otherwise only the phone is sent. A null getAbVersion() throws here.
            if (resend || fragment.activity.getAbVersion().equals("A")) {
                CouponValidator.getInstance(fragment.activity).signUp(fragment.email, fragment.phone, fragment.activity.getMerchantKey());
            } else {
                fragment.apiClient.signUp(null, fragment.phone, fragment.activity.getMerchantKey());
            }
        }
    }
}
