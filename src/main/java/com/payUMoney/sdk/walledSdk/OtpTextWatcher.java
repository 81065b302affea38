package com.payUMoney.sdk.walledSdk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the screen's submit button only while the OTP field holds six characters.
 */
class OtpTextWatcher implements TextWatcher {

    final OtpVerifyFragment otpFragment;
    final LoadWalletFragment loadFragment;

    OtpTextWatcher(OtpVerifyFragment fragment) {
        otpFragment = fragment;
        loadFragment = null;
    }

    OtpTextWatcher(LoadWalletFragment fragment) {
        otpFragment = null;
        loadFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean complete = s.length() == 6;
        if (otpFragment != null) {
            otpFragment.activateButton.setEnabled(complete);
            if (complete)
                otpFragment.hideKeyboard();
        } else {
            loadFragment.payButton.setEnabled(complete);
            if (complete)
                loadFragment.hideKeyboard();
        }
    }
}
