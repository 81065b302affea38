/*
 * Opens or closes the payment screen's sliding menu when the logo is tapped.
 */
package com.zalsaro.main.payment;

import android.view.View;

class TrainPaymentLogoMenuToggleClickListener implements View.OnClickListener {
    final TrainPayment payment;

    TrainPaymentLogoMenuToggleClickListener(TrainPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {

        // This line goes to standard output, not to the Android log.
        System.out.print("Logo Image Tapped");
        payment.slidingMenu.toggle();

    }

}
