package com.zalsaro.main;

import android.text.style.ClickableSpan;
import android.view.View;

class DialFirstNumberSpan extends ClickableSpan {
    final ContactUsActivity contactUs;

    DialFirstNumberSpan(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    /**
     * This method will be triggered when the phone number is clicked and it
     * call this number
     */
    @Override
    public void onClick(View v) {
        // The number string is passed with its spaces exactly as written.
        contactUs.dialNumber("000 00000001");
    }
}
