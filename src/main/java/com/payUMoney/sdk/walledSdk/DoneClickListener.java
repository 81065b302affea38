/*
 * On a click, hides the sign-up screen's keyboard and then sends its form through the fragment.
 */
package com.payUMoney.sdk.walledSdk;

import android.view.View;

/**
 * Sends the sign-up form.
 */
class DoneClickListener implements View.OnClickListener {

    final SignUpFragment fragment;

    DoneClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
        fragment.submitSignUp();
    }
}
