/*
 * Opens the sign-up email suggestions when a touch is released. Returning false leaves the touch
 * to the field itself, so focus and typing still work.
 */
package com.payUMoney.sdk.walledSdk;

import android.view.MotionEvent;
import android.view.View;

class EmailDropdownTouchListener implements View.OnTouchListener {

    final SignUpFragment fragment;

    EmailDropdownTouchListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.emailInput.showDropDown();
        }
        return false;
    }
}
