package com.zalsaro.main.payment;

import android.view.View;

/**
 * Each tap is forwarded to slidingMenu.toggle(), the same as LogoClickListener.
 */
class BackClickListener implements View.OnClickListener {

	final TrainPaymentOptions options;

	BackClickListener(TrainPaymentOptions options) {
		this.options = options;
	}

	@Override
	public void onClick(View v) {
		options.slidingMenu.toggle();
		
	}
}
