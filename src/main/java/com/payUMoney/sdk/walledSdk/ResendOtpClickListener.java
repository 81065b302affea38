/*
 * Requests a fresh OTP from the load screen by repeating the sign-up call with the phone and email
 * stored on the activity. It disables the resend link for two seconds through setResendEnabled.
 */
package com.payUMoney.sdk.walledSdk;

import android.view.View;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

class ResendOtpClickListener implements View.OnClickListener {

    final LoadWalletFragment fragment;

    ResendOtpClickListener(LoadWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
            NetworkUtils.showToast(fragment.activity, fragment.getString(AppResources.String.disconnected_from_internet), true);
        } else if (NetworkUtils.isActionAllowed()) {
            fragment.setResendEnabled(false);
            if (fragment.activity.getAbVersion().equals("B"))
                CouponValidator.getInstance(fragment.activity).signUp(null, fragment.activity.getPhone(), fragment.activity.getMerchantKey());
            else
                CouponValidator.getInstance(fragment.activity).signUp(fragment.activity.getEmail(), fragment.activity.getPhone(), fragment.activity.getMerchantKey());
        }
    }
}
