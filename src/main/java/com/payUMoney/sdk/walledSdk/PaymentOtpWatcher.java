package com.payUMoney.sdk.walledSdk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables pay on the wallet payment screen only while the OTP field holds six characters.
 */
class PaymentOtpWatcher implements TextWatcher {

    final WalletPaymentFragment fragment;

    PaymentOtpWatcher(WalletPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.payButton.setEnabled(s.length() == 6);
        if (s.length() == 6)
            fragment.hideKeyboard();
    }
}
