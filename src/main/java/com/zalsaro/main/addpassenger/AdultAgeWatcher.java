/*
 * Validates the adult age field after each edit and, from the parsed age, shows or hides the
 * child-berth and bedroll boxes on the owning EditPassengerAdult. The watcher ignores the Editable
 * it is given and rereads the static ageField. It writes its verdict to the screen's
 * isFemaleSelected flag and to the field error. Child handling depends on the
 * IS_CHILD_FARE_ALLOWED, IS_VALID_CHILD_FARE_CLASS and BEDROLL preferences and on the screen's
 * isChildFareEligible check.
 */
package com.zalsaro.main.addpassenger;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalsaro.main.util.InputValidator;

class AdultAgeWatcher implements TextWatcher {
    final EditPassengerAdult e;

    AdultAgeWatcher(EditPassengerAdult e) {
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


        // Text of up to three characters goes through validateAge. Anything longer, such as
        // "1000", skips the validator and the box logic and gets the fixed error at the bottom.
        if (EditPassengerAdult.ageField.getText().toString().trim().length() <= 3) {
            InputValidator validator = InputValidator.newInstance();
            String validationResult = validator.validateAge(EditPassengerAdult.ageField.getText().toString().trim());
            // Only the token "SUCCESS", compared ignoring case, clears the error. Any other
            // returned string is shown as the error text.
            if (validationResult.equalsIgnoreCase("SUCCESS")) {
                EditPassengerAdult.ageField.setError(null);
                e.isFemaleSelected = true;
            } else {
                e.isFemaleSelected = false;
                EditPassengerAdult.ageField.setError(validationResult);
            }

            // An empty field counts as age 0 and takes the child branch. Non-numeric text of up to
            // three characters leaves both boxes in their current state.
            int age;
            try {
                age = EditPassengerAdult.ageField.getText().toString().trim().equalsIgnoreCase("") ? 0 : Integer.parseInt(EditPassengerAdult.ageField.getText().toString().trim());
            } catch (NumberFormatException ex) {
                return;
            }
            if (age <= 11) {
                // Unless both child fare preferences are "Y", an age of 11 or less leaves both
                // boxes exactly as they were.
                if (e.prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y")
                        && e.prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("Y")) {

                    if (e.isChildFareEligible()) {
                        e.childBerthBox.setVisibility(View.VISIBLE);
                        e.childBerthBox.setChecked(true);
                        // When BEDROLL is not "Y", the bedroll box is left untouched here, while
                        // the adult branch below hides it.
                        if (e.prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")) {
                            e.bedrollBox.setVisibility(View.VISIBLE);
                            e.bedrollBox.setChecked(true);
                        }
                    } else {
                        e.childBerthBox.setVisibility(View.GONE);
                        e.childBerthBox.setChecked(false);
                        e.bedrollBox.setVisibility(View.GONE);
                        e.bedrollBox.setChecked(false);
                    }
                }
            } else {
                e.childBerthBox.setVisibility(View.GONE);
                e.childBerthBox.setChecked(false);
                if (e.prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")) {
                    e.bedrollBox.setVisibility(View.VISIBLE);
                    e.bedrollBox.setChecked(true);
                } else {
                    e.bedrollBox.setVisibility(View.GONE);
                    e.bedrollBox.setChecked(false);
                }
            }
        } else {
            e.isFemaleSelected = false;
            EditPassengerAdult.ageField.setError("Age cannot be greater than 125.");
        }
    }
}
