/*
 * Click listener that toggles the ContactUsActivity screen's slidingMenu on each click; it holds
 * the screen and no other state.
 */
package com.zalsaro.main;

import android.view.View;

class ContactUsToggleMenuClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsToggleMenuClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    /**
     * Toggle the sliding menu
     */
    @Override
    public void onClick(View v) {
        contactUs.slidingMenu.toggle();
    }
}
