/*
 * Dialog button that returns from TrainPayment to MainActivity with a slide animation and closes
 * the payment screen.
 */
package com.zalsaro.main.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;

class ReturnHomeDialogListener implements DialogInterface.OnClickListener {
    final TrainPayment payment;

    ReturnHomeDialogListener(TrainPayment payment) {
        this.payment = payment;
    }

    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(payment, MainActivity.class);
        payment.startActivity(intent);
        // overridePendingTransition is called right after startActivity so the right_in and
        // left_out animations apply to that switch. finish then removes TrainPayment.
        payment.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        payment.finish();
    }
};
