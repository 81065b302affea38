/*
 * Clickable text span that opens the TermsAndConditions screen. TrainPayment is the Intent's
 * Context and starts it.
 */
package com.zalsaro.main.payment;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaro.main.TermsAndConditions;

class TermsLinkSpan extends ClickableSpan {
    final TrainPayment payment;

    TermsLinkSpan(TrainPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        // The clicked View is ignored, and each click starts a new TermsAndConditions activity.
        Intent intent = new Intent(payment, TermsAndConditions.class);
        payment.startActivity(intent);
    }
}
