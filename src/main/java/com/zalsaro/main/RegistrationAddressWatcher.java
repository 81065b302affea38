/*
 * Revalidates the registration address after every edit, shows the validator's message as the
 * field's error and records the result in addressValid.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class RegistrationAddressWatcher implements TextWatcher {
    final UserRegistration registration;

    RegistrationAddressWatcher(UserRegistration registration) {
        this.registration = registration;
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {

    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    public void afterTextChanged(Editable arg0) {
        // The field is reread and trimmed instead of using the passed Editable, so outer spaces do
        // not reach the validator.
        String msg = InputValidator.newInstance().validateAddress(
                registration.addressField.getText().toString().trim());
        // A pass is the text SUCCESS, in any case; any other string is the error shown.
        if (msg.equalsIgnoreCase("SUCCESS")) {
            registration.addressField.setError(null);
            registration.addressValid = true;
        } else {
            registration.addressValid = false;
            registration.addressField.setError(msg);
        }
    }
}
