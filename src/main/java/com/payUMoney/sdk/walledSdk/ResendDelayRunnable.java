package com.payUMoney.sdk.walledSdk;

/**
 * Re-enables the resend link of the load or the payment screen. Enabling posts no further delay,
 * so the cycle ends here.
 */
class ResendDelayRunnable implements Runnable {

    final LoadWalletFragment fragment;
    final WalletPaymentFragment paymentFragment;

    ResendDelayRunnable(LoadWalletFragment fragment) {
        this.fragment = fragment;
        this.paymentFragment = null;
    }

    ResendDelayRunnable(WalletPaymentFragment fragment) {
        this.fragment = null;
        this.paymentFragment = fragment;
    }
    @Override
    public void run() {
        if (fragment != null)
            fragment.setResendEnabled(true);
        else
            paymentFragment.setResendState(true);
    }
}
