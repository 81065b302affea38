/*
 * Dialog button that returns from the payment-options screen to MainActivity with a slide
 * animation and closes the options screen.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;

class ReturnHomeTransitionDialogListener implements DialogInterface.OnClickListener {
    final TrainPaymentOptions options;

    ReturnHomeTransitionDialogListener(TrainPaymentOptions paymentOptions) {
        this.options = paymentOptions;
    }

    public void onClick(DialogInterface dialog, int id) {
        final Intent i = new Intent(options, MainActivity.class);
        options.startActivity(i);
        // The animation call comes right after startActivity so it applies to this switch. finish
        // then removes TrainPaymentOptions.
        options.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        options.finish();
    }
}
