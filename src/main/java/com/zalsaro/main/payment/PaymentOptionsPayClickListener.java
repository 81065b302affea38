/*
 * Pay button handler: when online, it hides the button, which stops further taps, then calls
 * proceedWithPayment; when offline, it leaves the button visible and shows a connection toast.
 */
package com.zalsaro.main.payment;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

class PaymentOptionsPayClickListener implements View.OnClickListener {

	final TrainPaymentOptions options;

	PaymentOptionsPayClickListener(TrainPaymentOptions outerContext) {
		this.options = outerContext;
	}
	
	@Override
	public void onClick(View v) {
		if (options.dialogUtils.isNetworkAvailable()) {

			options.payButton.setVisibility(View.INVISIBLE);
			options.proceedWithPayment();
		} else {
			options.payButton.setVisibility(View.VISIBLE);
			AppUtils.showToast(options, "Please connect to Internet.");
		}
	}

}
