/*
 * Re-enables OtpVerifyFragment's resend link; posted one second after an OTP send succeeds.
 */
package com.payUMoney.sdk.walledSdk;

class ShowResendDelayedRunnable implements Runnable {

    final OtpVerifyFragment fragment;

    ShowResendDelayedRunnable(OtpVerifyFragment p1) {
        fragment = p1;
    }

    public void run() {
        fragment.setResendEnabled(true);
    }

}
