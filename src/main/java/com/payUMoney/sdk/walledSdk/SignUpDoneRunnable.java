/*
 * Re-enables the sign-up done button; it is posted one second after the OTP request succeeds.
 */
package com.payUMoney.sdk.walledSdk;

class SignUpDoneRunnable implements Runnable {
    final SignUpFragment fragment;
    SignUpDoneRunnable(SignUpFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void run() {
        fragment.setDoneEnabled(true);
    }
}
