/*
 * Reacts to a swipe down or a single tap on the fragment's panel in the same way: the container
 * turns white, the banner is hidden, and the panel slides down by its own height over 500 ms on a
 * decelerating curve. The two gestures differ only in the listener attached to the animation,
 * which receives its start, end and cancel events.
 */
package com.paytm.easypay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

class PanelMinimizeGestureHandler extends GestureTouchHandler {

  final EasypayBrowserFragment fragment;

  PanelMinimizeGestureHandler(EasypayBrowserFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override public void onSwipeDown() {
    DecelerateInterpolator interpolator = new DecelerateInterpolator();
    fragment.containerLayout.setBackgroundColor(
        Color.parseColor("#FFFFFF"));
    fragment.bannerView.setVisibility(View.GONE);
    ViewPropertyAnimator animator = fragment.panelView.animate();
    // The offset is the panel's height at the moment of the gesture, which moves it just past its
    // own bottom edge; a panel not yet laid out has height 0 and would not move.
    animator.translationY(fragment.panelView.getHeight())
        .setDuration(500)
        .setInterpolator(interpolator)
        .setListener(new SwipeDownAnimationListener(this, animator))
        .start();
  }

  @Override public void onSingleTap() {
    DecelerateInterpolator interpolator = new DecelerateInterpolator();
    fragment.containerLayout.setBackgroundColor(
        Color.parseColor("#FFFFFF"));
    fragment.bannerView.setVisibility(View.GONE);
    ViewPropertyAnimator animator = fragment.panelView.animate();
    animator.translationY(fragment.panelView.getHeight())
        .setDuration(500)
        .setInterpolator(interpolator)
        .setListener(new TapAnimationListener(this, animator))
        .start();
  }

}
