/*
 * Sends the manually typed coupon to CouponValidator for checking against the activity's merchant
 * and payment ids. It clears any list selection and shows a progress indicator while the check
 * runs. An empty field only shows a toast.
 */
package com.payUMoney.sdk;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.payUMoney.sdk.dialog.SdkOtpProgressDialog;

class VerifyCouponClickListener implements View.OnClickListener {
    final CouponClickListener couponListener;

    VerifyCouponClickListener(CouponClickListener couponClickListener) {
        couponListener = couponClickListener;
    }


    @Override
    public void onClick(View view) {
        // prepareCouponVerification runs before the field is read, on both the empty and non-empty
        // paths.
        couponListener.activity.prepareCouponVerification();
        String text = "";
        // A null Editable leaves text empty, which takes the toast branch.
        if (couponListener.activity.manualCouponEditText.getText() != null)
            text = couponListener.activity.manualCouponEditText.getText().toString();
        if (!text.isEmpty()) {
            CouponValidator.getInstance(couponListener.activity.getApplicationContext()).verifyCoupon(text,
                    couponListener.activity.merchantId, couponListener.activity.paymentId, "0");
            // Unchecks list rows so that the manual coupon is the only selection; only rows
            // currently laid out are reached.
            for (int i = 0; i < couponListener.activity.couponListView.getChildCount(); i++) {
                if (((RadioButton) couponListener.activity.couponListView.getChildAt(i).findViewById(R.id.coupanSelect)).isChecked()) {
                    ((RadioButton) couponListener.activity.couponListView.getChildAt(i).findViewById(R.id.coupanSelect)).setChecked(false);
                }
            }
            couponListener.activity.verifyCouponProgress.setVisibility(View.VISIBLE);
            couponListener.activity.manualCouponEditText.clearFocus();
            // The field and hint are blanked after the request, and the item listener restores the
            // hint when a list row is tapped.
            couponListener.activity.manualCouponEditText.setText("");
            couponListener.activity.manualCouponEditText.setHint("");
            SdkOtpProgressDialog.showProgress(couponListener.activity.getApplicationContext(), couponListener.activity.verifyCouponProgress);
        } else {
            Toast.makeText(couponListener.activity, "Coupon Field is empty!", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
