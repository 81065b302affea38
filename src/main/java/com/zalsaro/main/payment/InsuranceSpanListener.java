package com.zalsaro.main.payment;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaro.main.TermsAndConditions;

/**
 * Clickable text span over "Insurance Terms & Conditions": opens TermsAndConditions, leaving the
 * payment screen on the back stack.
 */
class InsuranceSpanListener extends ClickableSpan {
    final TrainPayment payment;

    InsuranceSpanListener(TrainPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(payment, TermsAndConditions.class);
        payment.startActivity(intent);
    }
}
