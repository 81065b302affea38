/*
 * Watches the sign-up phone field and, after every edit, sets the fragment's done button from the
 * full text.
 */
package com.payUMoney.sdk.walledSdk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables done only while the phone field holds a ten-digit number.
 */
class PhoneTextWatcher implements TextWatcher {

    final SignUpFragment fragment;

    PhoneTextWatcher(SignUpFragment fragment) {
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
        // matches needs the whole text to be exactly ten digits. "9876543210" enables done;
        // "+919876543210", "98765 43210" or eleven digits disable it.
        fragment.doneButton.setEnabled(s.toString().matches("\\d{10}"));
    }
}
