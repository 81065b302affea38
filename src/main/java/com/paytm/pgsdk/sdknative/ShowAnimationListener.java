package com.paytm.pgsdk.sdknative;

import android.view.animation.Animation;

/**
 * Listener of AppUtils.showWithScale's animation; the view is already shown, so nothing is left to do.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    @Override public void onAnimationStart(Animation animation) {
    }

    @Override public void onAnimationEnd(Animation animation) {
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }
}
