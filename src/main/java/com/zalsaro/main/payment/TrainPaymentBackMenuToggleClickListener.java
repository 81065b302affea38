/*
 * Tapping the bound view toggles TrainPayment's sliding menu, opening it when closed and closing
 * it when open.
 */
package com.zalsaro.main.payment;

import android.view.View;

class TrainPaymentBackMenuToggleClickListener implements View.OnClickListener {
    final TrainPayment payment;

    TrainPaymentBackMenuToggleClickListener(TrainPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        payment.slidingMenu.toggle();
    }
}
