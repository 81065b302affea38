/*
 * Redraws the shared passenger list when an animation finishes by invalidating the views of the
 * static AddPassenger.passengerListView; the start and repeat callbacks do nothing.
 */
package com.zalsaro.main.addpassenger;

import android.view.animation.Animation;

class AnimationEndInvalidateListener implements
		android.view.animation.Animation.AnimationListener {
	private final AddPassenger.PassengerAdapter adapter;

	AnimationEndInvalidateListener(final AddPassenger.PassengerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AddPassenger.passengerListView.invalidateViews();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
