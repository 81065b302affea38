package com.zalsaro.main;

import android.text.style.ClickableSpan;
import android.view.View;

class DialThirdNumberSpan extends ClickableSpan {
    final ContactUsActivity contactUs;

    DialThirdNumberSpan(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    /**
     * This method will be triggered when the phone number is clicked and it
     * call this number
     */
    @Override
    public void onClick(View v) {
        // The number string is passed with its spaces and hyphen exactly as written.
        contactUs.dialNumber("000 - 00000003");
    }
}
