/*
 * Completes a tap-driven animation for a PanelMinimizeGestureHandler owner. Its end state matches
 * the swipe listener's: the panel is gone, the minimized view is shown and the container
 * background is reset. The listener is detached on end and on cancel, so the panel's shared
 * animator does not call it again.
 */
package com.paytm.easypay;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;

class TapAnimationListener implements Animator.AnimatorListener {

  final PanelMinimizeGestureHandler owner;
  final ViewPropertyAnimator animator;

  TapAnimationListener(PanelMinimizeGestureHandler owner, ViewPropertyAnimator animator) {
    this.owner = owner;
    this.animator = animator;
  }

  @Override public void onAnimationStart(Animator animation) {

  }

  @Override public void onAnimationEnd(Animator animation) {
      // These changes wait for the animation to end, so the panel's movement stays visible until
      // it finishes.
      owner.fragment.panelView.setVisibility(View.GONE);
      owner.fragment.minimizedView.setVisibility(View.VISIBLE);
      owner.fragment.containerLayout.setBackgroundColor(Color.parseColor("#F2F1F1"));
    animator.setListener(null);
  }

  @Override public void onAnimationCancel(Animator animation) {
    // A cancelled animation only detaches the listener and leaves all three views unchanged.
    animator.setListener(null);
  }

  @Override public void onAnimationRepeat(Animator animation) {

  }
}
