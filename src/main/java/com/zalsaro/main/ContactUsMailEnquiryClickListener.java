/*
 * Click listener on the ContactUsActivity screen that calls emailETickets on each click;
 * ContactUsMailTdrClickListener calls the same method.
 */
package com.zalsaro.main;

import android.view.View;

class ContactUsMailEnquiryClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsMailEnquiryClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View v) {
        contactUs.emailETickets();
    }
}
