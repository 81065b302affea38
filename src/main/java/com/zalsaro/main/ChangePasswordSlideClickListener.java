/*
 * Click listener for the change-password screen's slide button that animates the back button and
 * toggles the sliding menu.
 */
package com.zalsaro.main;

import android.view.View;
import android.view.animation.TranslateAnimation;

class ChangePasswordSlideClickListener implements View.OnClickListener {
    final ChangePassword changePassword;

    ChangePasswordSlideClickListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    /**
     * Show the slide menu when the slide button is clicked
     */
    @Override
    public void onClick(View v) {
        // With type 0 (Animation.ABSOLUTE) for every axis, this moves the back button horizontally
        // from 0 to minus its current translationX pixels with no vertical motion.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                -changePassword.backButton.getTranslationX(), 0, 0, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        changePassword.backButton.startAnimation(anim);
        changePassword.slidingMenu.toggle();
    }
}
