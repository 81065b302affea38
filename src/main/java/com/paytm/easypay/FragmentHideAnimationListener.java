/*
 * Finishes a hide animation on the fragment's panel. When the animation ends, the panel leaves the
 * layout, the minimized view is shown and the container background is reset. On both end and
 * cancel the listener removes itself, because view.animate() returns the same ViewPropertyAnimator
 * for every later animation on that view.
 */
package com.paytm.easypay;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;

class FragmentHideAnimationListener implements Animator.AnimatorListener {

  final EasypayBrowserFragment fragment;
  final ViewPropertyAnimator animator;

  FragmentHideAnimationListener(EasypayBrowserFragment fragment, ViewPropertyAnimator animator) {
    this.fragment = fragment;
    this.animator = animator;
  }

  @Override public void onAnimationStart(Animator animation) {
  }

  @Override public void onAnimationEnd(Animator animation) {
    // GONE rather than INVISIBLE, so the panel also stops taking up layout space.
    fragment.panelView.setVisibility(View.GONE);
    fragment.minimizedView.setVisibility(View.VISIBLE);
    fragment.containerLayout.setBackgroundColor(Color.parseColor("#F2F1F1"));
    animator.setListener(null);
  }

  @Override public void onAnimationCancel(Animator animation) {
    // A cancelled hide leaves the panel visible at the point where it stopped.
    animator.setListener(null);
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
