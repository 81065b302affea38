/*
 * When the offer view is tapped, opens a Mobikwik offer link through TrainPaymentOptions.openUrl.
 */
package com.zalsaro.main.payment;

import android.view.View;

class MobikwikOfferClickListener implements View.OnClickListener {
    final TrainPaymentOptions options;
    final String[] values;

    MobikwikOfferClickListener(TrainPaymentOptions paymentOptions, String[] strings) {
        this.options = paymentOptions;
        this.values = strings;
    }

    /**
     * Reads the third element, so the array needs at least three entries or this throws.
     */
    public void onClick(View v) {
        options.openUrl(values[2].toString());

    }
}
