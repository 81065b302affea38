/*
 * Text watcher that checks the new-password field after every edit and sets or removes its inline
 * error; only afterTextChanged does work.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class NewPasswordWatcher implements TextWatcher {
    final ChangePassword changePassword;

    NewPasswordWatcher(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {

    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    public void afterTextChanged(Editable arg0) {
        // Trimmed text is validated, so spaces at either end are ignored.
        String msg = InputValidator.newInstance().validateNewPassword(
                changePassword.newPassword.getText().toString().trim());
        // The validator signals a valid password with "SUCCESS", in any case; any other returned
        // string becomes the field's error message.
        if (msg.equalsIgnoreCase("SUCCESS")) {
            changePassword.newPassword.setError(null);
        } else {
            changePassword.newPassword.setError(msg);
        }
    }
}
