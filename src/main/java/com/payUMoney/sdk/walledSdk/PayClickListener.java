/*
 * Starts the wallet load when the pay button is tapped. With no network it only shows a toast;
 * otherwise it shows a progress dialog and asks CouponValidator to load the current shortfall. The
 * reply arrives in LoadWalletFragment.onEventMainThread.
 */
package com.payUMoney.sdk.walledSdk;

import android.view.View;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

class PayClickListener implements View.OnClickListener {

    final LoadWalletFragment fragment;

    PayClickListener(LoadWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            NetworkUtils.showToast(fragment.getActivity(), fragment.getString(AppResources.String.disconnected_from_internet), true);
        } else {
            NetworkUtils.showProgressDialog(fragment.activity, "Processing your request...", false);
            // The typed OTP is sent only when one is required; the amount goes as the raw double
            // text, e.g. 379.5 becomes "379.5".
            if (fragment.otpRequired && fragment.otpInput.getText() != null) {
                CouponValidator.getInstance(fragment.activity).loadWallet(fragment.otpInput.getText().toString(), fragment.getWalletShortfall() + "", fragment.activity.getMerchantKey());
            } else
                CouponValidator.getInstance(fragment.activity).loadWallet(null, fragment.getWalletShortfall() + "", fragment.activity.getMerchantKey());
        }
    }
}
