package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class InfantAgeWatcher implements TextWatcher {
    final AddPassengerInfant e;

    InfantAgeWatcher(AddPassengerInfant e) {
        this.e = e;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * The age field is checked with validateChildAge. pendingFlagO follows the result and
     * gates submission along with pendingFlagJ. A result other than "SUCCESS" becomes the error text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        InputValidator validator = InputValidator.newInstance();
        String validationResult = validator.validateChildAge(AddPassengerInfant.ageField.getText().toString().trim());
        if (validationResult.equalsIgnoreCase("SUCCESS")) {
            AddPassengerInfant.ageField.setError(null);
            e.pendingFlagO = true;
        } else {
            e.pendingFlagO = false;
            AddPassengerInfant.ageField.setError(validationResult);
        }
    }
}
