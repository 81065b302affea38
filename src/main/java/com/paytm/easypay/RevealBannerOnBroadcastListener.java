/*
 * Listens to an animation and, once it ends, shows the fragment's banner again and sets the
 * container back to a light grey. On cancel it only detaches itself from the animator it was built
 * with.
 */
package com.paytm.easypay;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Reveals the banner.
 */
class RevealBannerOnBroadcastListener implements Animator.AnimatorListener {

  final EasypayBrowserFragment fragment;
  final ViewPropertyAnimator animator;

  RevealBannerOnBroadcastListener(EasypayBrowserFragment fragment, ViewPropertyAnimator animator) {
    this.fragment = fragment;
    this.animator = animator;
  }

  @Override public void onAnimationStart(Animator animation) {

  }

  @Override public void onAnimationEnd(Animator animation) {
    fragment.bannerView.setVisibility(View.VISIBLE);
    fragment.containerLayout.setBackgroundColor(Color.parseColor("#F2F1F1"));
  }

  @Override public void onAnimationCancel(Animator animation) {
    // Clearing the listener keeps later animations run by this same animator from calling back
    // into this object.
    animator.setListener(null);
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
