package com.payUMoney.sdk.walledSdk;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

/**
 * Requests a fresh OTP from the payment screen. It needs connectivity and NetworkUtils.b() to be
 * true.
 */
class PaymentResendClickListener implements OnClickListener {

    final WalletPaymentFragment fragment;

    PaymentResendClickListener(WalletPaymentFragment p1) {
        this.fragment = p1;
    }
    public void onClick(View view) {
        if (!NetworkUtils.a((Context) fragment.activity))
            NetworkUtils.a(fragment.activity, fragment.getString(AppResources.String.disconnected_from_internet), true);
        else if (NetworkUtils.b()) {
            // Also schedules resend to come back after 2000 ms, whatever the outcome of the
            // request.
            fragment.setResendState(false);
            // When activity.r() is "B", null is sent for the activity.s() argument. A null r()
            // throws here.
            if (fragment.activity.r().equals("B"))
            {
                CouponValidator.a(fragment.activity).a(null, fragment.activity.t(), fragment.activity.q());
            }
            else {
                CouponValidator.a(fragment.activity).a(fragment.activity.s(), fragment.activity.t(), fragment.activity.q());

            }
        }
    }
}
