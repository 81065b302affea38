package com.payUMoney.sdk.walledSdk;

/**
 * Re-enables the payment screen's resend link. setResendState(true) posts no further delay.
 */
class PaymentResendDelayRunnable implements Runnable {

    final WalletPaymentFragment fragment;

    PaymentResendDelayRunnable(WalletPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setResendState(true);
    }
}
