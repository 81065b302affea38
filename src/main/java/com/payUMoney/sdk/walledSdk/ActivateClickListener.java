/*
 * Handles taps on the OTP screen's Activate button. It reads and writes OtpVerifyFragment's
 * package-private views and starts apiClient.verifyOtp, whose outcome returns later as a
 * WalletEvent to OtpVerifyFragment.onEventMainThread.
 */
package com.payUMoney.sdk.walledSdk;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.utils.NetworkUtils;

class ActivateClickListener implements OnClickListener {

    ActivateClickListener(OtpVerifyFragment otpVerifyFragment) {
        this.fragment = otpVerifyFragment;
    }

    final OtpVerifyFragment fragment;

    public void onClick(View view) {
        // Connectivity is checked first, so when offline the toast is the only effect.
        if (!NetworkUtils.isNetworkAvailable(fragment.activity))
            NetworkUtils.showToast(fragment.activity, fragment.getString(AppResources.String.disconnected_from_internet), true);
        else
            if (fragment.activateButton.getText().equals(fragment.getString(AppResources.String.activate)) && !fragment.otpField.getText().toString().equals("")) {
                // Shows the activating text, hides progress and disables resend; disabling the
                // tapped button blocks a second verify while one is pending.
                fragment.setWaitingState(false);
                ((Button) view).setEnabled(false);
                if (fragment.email != null) {
                    fragment.apiClient.verifyOtp(fragment.email, fragment.phone,
                            fragment.otpField.getText().toString(), fragment.activity.getMerchantKey());

                } else {
                    fragment.apiClient.verifyOtp(null, fragment.phone,
                            fragment.otpField.getText().toString(), fragment.activity.getMerchantKey());
                    return;
                }
            } else if (fragment.otpField.getText().toString().equals("")) {
                // Reached only for an empty field; a typed OTP while the button shows other text
                // does nothing.
                NetworkUtils.showToast(fragment.activity, fragment.getString(AppResources.String.waiting_for_otp), true);
                return;
            }
    }
}
