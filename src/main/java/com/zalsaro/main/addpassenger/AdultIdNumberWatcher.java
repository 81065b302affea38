/*
 * Revalidates the adult form's ID number after each edit and stores the outcome in the form's
 * isVisible flag.
 */
package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class AdultIdNumberWatcher implements TextWatcher {
    final EditPassengerAdult e;

    AdultIdNumberWatcher(EditPassengerAdult e) {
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
     * Validates idNumberField with validateIdCardNumber. isVisible records the result, and a
     * failure puts the error on idNumberField.
     */
    @Override
    public void afterTextChanged(Editable s) {
        InputValidator validator = InputValidator.newInstance();
        // Reads the static idNumberField rather than the Editable it is given, and trims spaces
        // before checking.
        String validationResult = validator.validateIdCardNumber(EditPassengerAdult.idNumberField.getText().toString().trim());
        // Only SUCCESS, in any case, counts as valid. Any other string is itself the error text.
        if (validationResult.equalsIgnoreCase("SUCCESS")) {
            // Passing null clears an error left by an earlier failed edit.
            EditPassengerAdult.idNumberField.setError(null);
            e.isVisible = true;
        } else {
            e.isVisible = false;
            EditPassengerAdult.idNumberField.setError(validationResult);
        }
    }
}
