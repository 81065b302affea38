/*
 * Selects the Mobikwik payment choice on TrainPaymentOptions. It sets that screen's six flow flags
 * and six radio images so that only Mobikwik reads as chosen.
 */
package com.zalsaro.main.payment;

import android.view.View;

import com.zalsaro.main.R;

class PaymentOptionSelectListener implements View.OnClickListener {

    final TrainPaymentOptions options;

    PaymentOptionSelectListener(TrainPaymentOptions paymentOptions) {
        this.options = paymentOptions;
    }

    public void onClick(View v) {
        // A tap while Mobikwik is already selected changes nothing, so repeated taps leave the
        // flags and images as they are.
        if (!options.isMobikwikFlow) {
            options.isMobikwikFlow = true;
            options.isSbiFlow = false;
            options.isZipcashFlow = false;
            options.isOtherPaymentFlow = false;
            options.isPayuFlow = false;
            options.isPaytmFlow = false;
            // The images mirror the flags: the five other radios show unchecked, and only
            // mobiRadio shows checked.
            options.otherBanksRadio.setImageResource(R.drawable.radio_unchecked_w);
            options.paytmRadio.setImageResource(R.drawable.radio_unchecked_w);
            options.payuRadio.setImageResource(R.drawable.radio_unchecked_w);
            options.sbiRadio.setImageResource(R.drawable.radio_unchecked_w);
            options.zipcashRadio.setImageResource(R.drawable.radio_unchecked_w);
            options.mobiRadio.setImageResource(R.drawable.radio_checked_w);

        }
    }
};
