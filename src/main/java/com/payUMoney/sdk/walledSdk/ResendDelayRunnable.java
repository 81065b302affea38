package com.payUMoney.sdk.walledSdk;

/**
 * Re-enables the resend link. setResendEnabled(true) posts no further delay, so the cycle ends
 * here.
 */
class ResendDelayRunnable implements Runnable {

    final LoadWalletFragment fragment;

    ResendDelayRunnable(LoadWalletFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.setResendEnabled(true);
    }
}
