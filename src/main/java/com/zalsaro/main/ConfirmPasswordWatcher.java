/*
 * Text watcher that re-validates the confirm-password field after each edit and shows or clears an
 * inline error on it; the other two callbacks are empty.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class ConfirmPasswordWatcher implements TextWatcher {
    final ChangePassword changePassword;

    ConfirmPasswordWatcher(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {

    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    public void afterTextChanged(Editable arg0) {
        // The text is trimmed first, so leading or trailing spaces never affect the result.
        String msg = InputValidator.newInstance()
                .validateConfirmPassword(
                        changePassword.confirmPassword.getText().toString()
                                .trim());
        // A result of "SUCCESS", in any case, clears the error with setError(null); any other
        // string is shown as the error text.
        if (msg.equalsIgnoreCase("SUCCESS")) {
            changePassword.confirmPassword.setError(null);
        } else {
            changePassword.confirmPassword.setError(msg);
        }
    }
}
