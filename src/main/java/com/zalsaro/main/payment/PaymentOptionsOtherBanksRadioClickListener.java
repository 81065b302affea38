/*
 * Makes other banks the selected payment option on TrainPaymentOptions by setting
 * isOtherPaymentFlow, clearing the other five flow flags and swapping the six radio images so only
 * otherBanksRadio shows checked.
 */
package com.zalsaro.main.payment;

import android.view.View;

import com.zalsaro.main.R;

class PaymentOptionsOtherBanksRadioClickListener implements View.OnClickListener{

	final TrainPaymentOptions options;
	
	PaymentOptionsOtherBanksRadioClickListener(TrainPaymentOptions options){
		this.options = options;
	}
	
	@Override
	public void onClick(View v) {
	
// When this option is already selected there is nothing to change, so a repeat tap cannot clear
// the choice.
if (options.isOtherPaymentFlow == false) {
			
			options.isMobikwikFlow = false;
			options.isSbiFlow = false;
			options.isZipcashFlow = false;
			options.isOtherPaymentFlow = true;
			options.isPayuFlow = false;
			options.isPaytmFlow = false;
			
			options.otherBanksRadio.setImageResource(R.drawable.radio_checked_w);
			options.paytmRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.payuRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.sbiRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.zipcashRadio.setImageResource(R.drawable.radio_unchecked_w);
			options.mobiRadio.setImageResource(R.drawable.radio_unchecked_w);
		}
	}

}
