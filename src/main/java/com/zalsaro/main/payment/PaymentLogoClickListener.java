package com.zalsaro.main.payment;

import android.view.View;

/**
 * Each tap is forwarded to slidingMenu.toggle(), the same as the back buttons.
 */
class PaymentLogoClickListener implements View.OnClickListener {
	
	final WebPayment payment;

	PaymentLogoClickListener(WebPayment payment) {
		this.payment = payment;
	}

	@Override
	public void onClick(View v) {
		payment.slidingMenu.toggle();
		
	}

}
