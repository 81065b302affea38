/*
 * Revalidates the trimmed text of the adult editor's name field with validatePassengerName on
 * every edit. A "SUCCESS" result, compared ignoring case, clears the error and sets
 * isMaleSelected. Any other result clears that flag and is shown as the field's error text.
 */
package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalsaro.main.util.InputValidator;

class AdultNameWatcher implements TextWatcher {
    final EditPassengerAdult e;

    AdultNameWatcher(EditPassengerAdult e) {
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

    @Override
    public void afterTextChanged(Editable s) {
        InputValidator validator = InputValidator.newInstance();
        String validationResult = validator.validatePassengerName(e.nameField.getText().toString().trim());
        if (validationResult.equalsIgnoreCase("SUCCESS")) {
            e.nameField.setError(null);
            e.isMaleSelected = true;
        } else {
            e.isMaleSelected = false;
            e.nameField.setError(validationResult);
        }
    }

}
