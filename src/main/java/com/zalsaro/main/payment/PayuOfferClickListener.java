/*
 * When the offer view is tapped, opens a PayU offer link through TrainPaymentOptions.openUrl.
 */
package com.zalsaro.main.payment;

import android.view.View;

class PayuOfferClickListener implements View.OnClickListener {
    final TrainPaymentOptions options;
    final String[] values;

    PayuOfferClickListener(TrainPaymentOptions paymentOptions, String[] strings) {
        this.options = paymentOptions;
        this.values = strings;
    }

    public void onClick(View v) {
        // Reads the third element, so the array needs at least three entries or this throws.
        options.openUrl(values[2].toString());

    }
}
