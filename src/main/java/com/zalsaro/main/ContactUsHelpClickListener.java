package com.zalsaro.main;

import android.view.View;

class ContactUsHelpClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsHelpClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View v) {
        // Same action as the support listener: both call emailETickets.
        contactUs.emailETickets();
    }
}
