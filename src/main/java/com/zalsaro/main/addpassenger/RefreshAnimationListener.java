/*
 * Repaints every row of the static passenger list view once an animation ends, so rows drawn
 * during the animation are refreshed; start and repeat events are ignored.
 */
package com.zalsaro.main.addpassenger;

import android.view.animation.Animation;

class RefreshAnimationListener implements Animation.AnimationListener {
   final AddPassenger.PassengerAdapter adapter;

   RefreshAnimationListener(AddPassenger.PassengerAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      AddPassenger.passengerListView.invalidateViews();
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }
}
