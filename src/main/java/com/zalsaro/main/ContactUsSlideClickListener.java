/*
 * Click listener for the contact screen's slide button that animates the back button and then
 * toggles the sliding menu.
 */
package com.zalsaro.main;

import android.view.View;
import android.view.animation.TranslateAnimation;

class ContactUsSlideClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsSlideClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View view) {
        // Type 0 is Animation.ABSOLUTE, so the button moves horizontally from 0 to minus its
        // translationX in pixels over one second.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                -contactUs.backButton.getTranslationX(), 0, 0, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        contactUs.backButton.startAnimation(anim);
        contactUs.slidingMenu.toggle();
    }
}
