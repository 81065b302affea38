package com.zalsaro.main.payment;

import android.view.View;

/**
 * Each tap is forwarded to slidingMenu.toggle(), the same as BackClickListener.
 */
class LogoClickListener implements View.OnClickListener {
	
	final TrainPaymentOptions options;

	LogoClickListener(TrainPaymentOptions options) {
		this.options = options;
	}
	
	@Override
	public void onClick(View v) {
		System.out.print("Logo Image Tapped");
		options.slidingMenu.toggle();
		
	}

}
