package com.zalsaro.main;

import android.view.View;

class ContactUsCloseClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsCloseClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View view) {
        // Closing only toggles the sliding menu.
        contactUs.slidingMenu.toggle();
    }
}
