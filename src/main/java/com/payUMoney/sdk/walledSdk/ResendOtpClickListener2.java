package com.payUMoney.sdk.walledSdk;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

/**
 * Sends a new OTP request only when NetworkUtils.a(...) and NetworkUtils.b() both return true. If
 * the first check fails, the user gets the disconnected message.
 */
class ResendOtpClickListener2 implements OnClickListener {

    final OtpVerifyFragment fragment;
    final boolean resend;

    ResendOtpClickListener2(OtpVerifyFragment otpVerifyFragment, boolean paramBoolean) {
        this.fragment = otpVerifyFragment;
        resend = paramBoolean;
    }

    public void onClick(View view) {
        if (!NetworkUtils.a((Context) fragment.activity))
            NetworkUtils.a(fragment.activity, fragment.getString(AppResources.String.disconnected_from_internet), true);
        else if (NetworkUtils.b()) {
            // Clears the previous OTP and locks resend; a later result event unlocks it.
            fragment.otpField.setText("");
            fragment.otpField.setHint("6 Digit OTP");
            fragment.setWaitingState(true);
            fragment.setResendEnabled(false);
            // The email is sent when the sign-up flag is set or activity.r() returns "A",
            // otherwise only the phone is sent. A null r() throws here.
            if (resend || fragment.activity.r().equals("A")) {
                CouponValidator.a(fragment.activity).a(fragment.email, fragment.phone, fragment.activity.q());
            } else {
                fragment.apiClient.a(null, fragment.phone, fragment.activity.q());
            }
        }
    }
}
