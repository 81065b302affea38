/*
 * On click, slides the back button from its translated position to where layout placed it, and
 * toggles the sliding menu.
 */
package com.zalsaro.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class MyProfileSlideListener implements View.OnClickListener {

    final MyProfileActivity activity;

    MyProfileSlideListener(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    @Override
    public void onClick(View v) {
        // The animation's offset is relative to where the view is drawn. For example, with
        // translationX 120 it moves from 0 to -120 px over 1000 ms, landing on the layout
        // position.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -1 * activity.backButton.getTranslationX(), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        // fillAfter keeps the final frame on screen, but this view animation leaves the
        // translationX property itself unchanged.
        animation.setFillAfter(true);
        animation.setDuration(1000);
        activity.backButton.startAnimation(animation);
        activity.slidingMenu.toggle();
    }

}
