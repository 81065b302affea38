package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class InfantNameWatcher implements TextWatcher {
    final AddPassengerInfant e;

    InfantNameWatcher(AddPassengerInfant e) {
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
     * Revalidates the trimmed name on every edit. pendingFlagJ follows the result and, together with
     * pendingFlagO, gates InfantSubmitClickListener. Any result other than "SUCCESS" is shown as
     * the field error.
     */
    @Override
    public void afterTextChanged(Editable s) {
        InputValidator validator = InputValidator.newInstance();
        String validationResult = validator.validatePassengerName(e.userNameField.getText().toString().trim());
        if (validationResult.equalsIgnoreCase("SUCCESS")) {
            e.userNameField.setError(null);
            e.pendingFlagJ = true;
        } else {
            e.pendingFlagJ = false;
            e.userNameField.setError(validationResult);
        }
    }
}
