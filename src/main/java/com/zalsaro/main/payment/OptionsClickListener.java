/*
 * On each tap, opens or closes the sliding menu of TrainPaymentOptions by calling toggle on it.
 */
package com.zalsaro.main.payment;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final TrainPaymentOptions options;

    OptionsClickListener(TrainPaymentOptions paymentOptions) {
        this.options = paymentOptions;
    }

    public void onClick(View v) {
        options.slidingMenu.toggle();
    }

};
