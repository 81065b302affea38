/*
 * Text watcher that validates the registration first-name field after each edit, shows or clears
 * its inline error, and records the outcome in the firstNameValid flag of UserRegistration.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class RegistrationNameWatcher implements TextWatcher {
    final UserRegistration registration;

    RegistrationNameWatcher(UserRegistration registration) {
        this.registration = registration;
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {

    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    public void afterTextChanged(Editable arg0) {
        // The name is trimmed before validation, so surrounding spaces are ignored.
        String msg = InputValidator.newInstance()
                .validateFirstName(
                        registration.firstNameField.getText().toString()
                                .trim());
        // firstNameValid is set on both branches, so after every edit it matches the latest
        // validation result; "SUCCESS" in any case counts as valid.
        if (msg.equalsIgnoreCase("SUCCESS")) {
            registration.firstNameField.setError(null);
            registration.firstNameValid = true;
        } else {
            registration.firstNameValid = false;
            registration.firstNameField.setError(msg);

        }

    }
}
