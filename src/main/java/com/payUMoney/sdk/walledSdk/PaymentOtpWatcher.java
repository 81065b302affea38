package com.payUMoney.sdk.walledSdk;

/**
 * Enables pay on the wallet payment screen only while the OTP field holds six characters.
 */
class PaymentOtpWatcher extends OtpTextWatcher {

    PaymentOtpWatcher(final WalletPaymentFragment fragment) {
        super(fragment.payButton, new Runnable() {
            @Override
            public void run() {
                fragment.hideKeyboard();
            }
        });
    }
}
