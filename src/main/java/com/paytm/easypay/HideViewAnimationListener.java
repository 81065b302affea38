/*
 * Hides the view it was given once the animation ends, using GONE so the view also leaves the
 * layout. On end or cancel it clears itself from the animator, so a later animation on the same
 * view does not run it again. A cancel leaves the view visible wherever the animation stopped.
 */
package com.paytm.easypay;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

class HideViewAnimationListener implements Animator.AnimatorListener {

  final EasypayBrowserFragment fragment;
  final View view;
  final ViewPropertyAnimator animator;

  HideViewAnimationListener(EasypayBrowserFragment fragment, View view, ViewPropertyAnimator animator) {
    this.fragment = fragment;
    this.view = view;
    this.animator = animator;
  }

  @Override public void onAnimationStart(Animator animation) {

  }

  @Override public void onAnimationEnd(Animator animation) {
    view.setVisibility(View.GONE);
    animator.setListener(null);
  }

  @Override public void onAnimationCancel(Animator animation) {
    animator.setListener(null);
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
