/*
 * Guards TrainPayment.validateAndProceed. When the stored INSURANCE_FLAG preference is Y, the user
 * must choose an insurance option first.
 */
package com.zalsaro.main.payment;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

class ProceedClickListener implements View.OnClickListener {
    final TrainPayment payment;

    ProceedClickListener(TrainPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {

        // A missing flag defaults to N, and the comparison ignores case, so y also requires a
        // choice. radioChecked is read from TrainPayment.
        if(payment.prefs.getString("INSURANCE_FLAG","N").equalsIgnoreCase("Y"))
        {
            if(payment.radioChecked)
            {
                payment.validateAndProceed();
            }else{
                AppUtils.showToast(payment, "Please select travel insurance preference.");
            }
        }else{
            payment.validateAndProceed();
        }

    }

}
