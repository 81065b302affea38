/*
 * Hides the saved-card fragment's CVV error as soon as the field holds at least one character;
 * emptying the field again does not bring the error back.
 */
package com.paytm.pgsdk.sdknative;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the saved card's CVV error as soon as something is typed.
 */
class CvvTextWatcher implements TextWatcher {
    final SavedCardFragment fragment;

    CvvTextWatcher(SavedCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(Editable s) {
        // Only a non-empty text counts, so deleting the last character leaves the error view as it
        // is.
        if (s.length() > 0) {
            fragment.cvvErrorView.setVisibility(View.GONE);
        }
    }
}
