/*
 * Selects the option behind paytmRadio on TrainPaymentOptions: isPaytmFlow becomes true and the
 * other five flow flags false, and paytmRadio alone gets the checked image while the other five
 * radios get the unchecked one.
 */
package com.zalsaro.main.payment;

import android.view.View;

import com.zalsaro.main.R;

class PaymentOptionsPaytmRadioClickListener implements View.OnClickListener{
	
	final TrainPaymentOptions options;

	PaymentOptionsPaytmRadioClickListener(TrainPaymentOptions options) {
		this.options = options;
	}

	@Override
	public void onClick(View v) {
		// Skipped when already selected, so tapping the chosen radio again changes neither flags
		// nor images.
		if (options.isPaytmFlow== false) {

			options.isMobikwikFlow = false;
			options.isSbiFlow = false;
			options.isZipcashFlow = false;
			options.isOtherPaymentFlow = false;
			options.isPayuFlow = false;
			options.isPaytmFlow = true;

			options.otherBanksRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.paytmRadio.setImageResource(R.drawable.radio_checked_w);
			options.payuRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.sbiRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.zipcashRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.mobiRadio.setImageResource(R.drawable.radio_unchecked_w);
		}
	}

}
