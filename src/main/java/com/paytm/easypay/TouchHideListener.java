/*
 * Minimizes the fragment's UI on every touch event it sees, whether down, move or up. The banner
 * and panel are hidden at once with no animation, and the minimized view is shown.
 */
package com.paytm.easypay;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {

  final EasypayBrowserFragment fragment;

  TouchHideListener(EasypayBrowserFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    fragment.bannerView.setVisibility(View.GONE);
    fragment.panelView.setVisibility(View.GONE);
    fragment.containerLayout.setBackgroundColor(Color.parseColor("#F2F1F1"));
    fragment.minimizedView.setVisibility(View.VISIBLE);
    // Returning false leaves the event unconsumed, so the view's own onTouchEvent still receives
    // it.
    return false;
  }
}
