/*
 * Text watcher that validates the old-password field after each edit and keeps its inline error in
 * step with the result; the before and during callbacks are empty.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class OldPasswordWatcher implements TextWatcher {
    final ChangePassword changePassword;

    OldPasswordWatcher(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {

    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    public void afterTextChanged(Editable arg0) {
        // The field is trimmed before validation, so surrounding spaces never change the outcome.
        String msg = InputValidator.newInstance().validateOldPassword(
                changePassword.oldPassword.getText().toString().trim());
        // "SUCCESS", in any letter case, means valid and clears a previous error; any other text
        // is displayed as the error.
        if (msg.equalsIgnoreCase("SUCCESS")) {
            changePassword.oldPassword.setError(null);
        } else {
            changePassword.oldPassword.setError(msg);
        }
    }
}
