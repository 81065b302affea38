/*
 * Click listener on the ContactUsActivity screen that calls emailETickets on each click, as
 * ContactUsMailEnquiryClickListener does.
 */
package com.zalsaro.main;

import android.view.View;

class ContactUsMailTdrClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsMailTdrClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View v) {
        contactUs.emailETickets();
    }
}
