package com.payUMoney.sdk.walledSdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

/**
 * Requests a fresh OTP from the payment screen. It needs connectivity and NetworkUtils.isActionAllowed() to be
 * true.
 */
class PaymentResendClickListener implements OnClickListener {

    final WalletPaymentFragment fragment;

    PaymentResendClickListener(WalletPaymentFragment p1) {
        this.fragment = p1;
    }
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(fragment.activity))
            NetworkUtils.showToast(fragment.activity, fragment.getString(AppResources.String.disconnected_from_internet), true);
        else if (NetworkUtils.isActionAllowed()) {
            // Also schedules resend to come back after 2000 ms, whatever the outcome of the
            // request.
            fragment.setResendState(false);
            // When activity.getAbVersion() is "B", null is sent for the activity.getEmail() argument. A null getAbVersion()
            // throws here.
            if (fragment.activity.getAbVersion().equals("B"))
            {
                CouponValidator.getInstance(fragment.activity).signUp(null, fragment.activity.getPhone(), fragment.activity.getMerchantKey());
            }
            else {
                CouponValidator.getInstance(fragment.activity).signUp(fragment.activity.getEmail(), fragment.activity.getPhone(), fragment.activity.getMerchantKey());

            }
        }
    }
}
