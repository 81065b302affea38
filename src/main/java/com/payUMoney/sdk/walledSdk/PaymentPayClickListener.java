package com.payUMoney.sdk.walledSdk;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

/**
 * Submits the payment as "wallet" for activity.getTotalAmount(), with 0 as the last amount.
 */
class PaymentPayClickListener implements OnClickListener {

    final WalletPaymentFragment fragment;

    PaymentPayClickListener(WalletPaymentFragment p1) {
        this.fragment = p1;
    }
    public void onClick(View view) {
        if (NetworkUtils.isActionAllowed()) {
            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                NetworkUtils.showToast(fragment.getActivity(), fragment.getString(AppResources.String.disconnected_from_internet), true);
            } else {
                // With an OTP required, the typed code is sent even when empty, and resultJson
                // may be null. Without one, nothing is sent when resultJson is null, and the
                // button and progress dialog are left untouched.
                boolean withOtp = fragment.verifyOtpRequired && fragment.otpField.getText() != null;
                if (!withOtp && fragment.resultJson == null) {
                    return;
                }
                // Disabled before sending so repeated taps do not submit twice.
                fragment.setPayButtonState(false);
                try {
                    NetworkUtils.showProgressDialog(fragment.activity, "Processing your request...", false);

                    if (withOtp) {
                        CouponValidator.getInstance(fragment.activity).pay(
                                fragment.otpField.getText().toString(), fragment.resultJson,
                                "wallet", new HashMap<String, Object>(),
                                fragment.activity.getTotalAmount(), 0d);
                    } else {
                        CouponValidator.getInstance(fragment.activity).pay(null, fragment.resultJson, "wallet",
                                new HashMap<String, Object>(), fragment.activity.getTotalAmount(), 0d);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, and the button stays on please-wait.
                    e.printStackTrace();
                }
            }
        }
    }
}
