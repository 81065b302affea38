package com.payUMoney.sdk.walledSdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the screen's submit button only while the OTP field holds six characters, and hides the
 * keyboard once it does. The button is taken when the watcher is made, after the screen found it.
 */
class OtpTextWatcher implements TextWatcher {

    final Button button;
    final Runnable keyboardHider;

    OtpTextWatcher(final OtpVerifyFragment fragment) {
        this(fragment.activateButton, new Runnable() {
            @Override
            public void run() {
                fragment.hideKeyboard();
            }
        });
    }

    OtpTextWatcher(final LoadWalletFragment fragment) {
        this(fragment.payButton, new Runnable() {
            @Override
            public void run() {
                fragment.hideKeyboard();
            }
        });
    }

    OtpTextWatcher(Button button, Runnable keyboardHider) {
        this.button = button;
        this.keyboardHider = keyboardHider;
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
        button.setEnabled(complete);
        if (complete)
            keyboardHider.run();
    }
}
