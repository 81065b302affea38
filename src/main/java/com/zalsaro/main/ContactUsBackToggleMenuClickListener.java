/*
 * Listener for the contact screen's close control; it holds the activity only to reach its
 * slidingMenu field.
 */
package com.zalsaro.main;

import android.view.View;

class ContactUsBackToggleMenuClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsBackToggleMenuClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View view) {
        // Closing only toggles the sliding menu.
        contactUs.slidingMenu.toggle();
    }
}
