/*
 * Toggles the coupon control. When its label reads "Remove", it clears the coupon, recomputes the
 * amount and savings, and restores the view-coupon label. Otherwise it builds and shows the coupon
 * dialog. The dialog's list, manual entry field, verify button and progress view are stored on the
 * activity, so the verify, item, apply and cancel listeners created here reach them through this
 * object's activity field.
 */
package com.payUMoney.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payUMoney.sdk.adapter.CouponListAdapter;
import com.payUMoney.sdk.dialog.CouponAlertDialog;

class CouponClickListener implements View.OnClickListener {
    final SdkHomeActivityNew activity;

    CouponClickListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(View v) {
        final CouponAlertDialog couponDialog;
        // The label text serves as the state: the apply listener sets it to remove once a coupon
        // amount is applied.
        if (((TextView) activity.findViewById(R.id.selectCoupon))
                .getText().toString().equals("Remove")) {
            SdkHomeActivityNew.couponString = null;
            SdkHomeActivityNew.couponAmount = 0.0D;
            // Falls back to the activity's base discount once the coupon amount is dropped.
            activity.appliedDiscount = activity.discount;
            if (activity.walletCheckBox.isChecked())
                activity.applyWalletBalance();
            else
                activity.refreshAmount(activity.paymentMode);
            ((TextView) activity.findViewById(R.id.selectCoupon))
                    .setText(R.string.view_coupon);
            activity.findViewById(R.id.selectCoupon1).setVisibility(
                    4);
            if (activity.appliedDiscount > 0.0D || activity.userPoints > 0.0D) {
                activity.savingsText.setText((new StringBuilder("Savings : Rs."))
                        .append(SdkHomeActivityNew.round(
                                (float) ((activity.appliedDiscount + activity.userPoints) / 100D) * 100F, 2)).toString());
                activity.savingsText.setVisibility(0);
            } else {
                activity.savingsText.setVisibility(4);
            }
        } else {
            couponDialog = new CouponAlertDialog(activity,
                    R.style.PauseDialog);
            View couponListView = activity.getLayoutInflater().inflate(R.layout.sdk_coupon_list, null);
            activity.couponListView = (ListView) couponListView.findViewById(R.id.lv);
            // Mode 1 is CHOICE_MODE_SINGLE.
            activity.couponListView.setChoiceMode(1);
            activity.chooseCouponLayout = (LinearLayout) couponListView.findViewById(R.id.whenHideChooseCouponLayoutRequired);
            activity.verifyCouponButton = (Button) couponListView.findViewById(R.id.verifyCoupon);
            activity.manualCouponEditText = (EditText) couponListView.findViewById(R.id.mannualCouponEditText);
            activity.verifyCouponProgress = (RelativeLayout) couponListView.findViewById(R.id.verifyCouponProgress);
            // The progress view starts invisible and is shown by the verify listener while a check
            // is running.
            activity.verifyCouponProgress.setVisibility(4);
            activity.verifyCouponButton.setOnClickListener(new VerifyCouponClickListener(this));
            try {
                // Without a non-null coupons entry in the payment response and a parsed coupon
                // list, the list section is set to gone (8) and only manual entry remains.
                if (activity.paymentResponse.has("coupons") && !activity.paymentResponse.isNull("coupons") && activity.coupons != null) {
                    activity.couponAdapter = new CouponListAdapter(activity, activity.coupons);
                    activity.couponListView.setAdapter(activity.couponAdapter);
                } else {
                    activity.chooseCouponLayout.setVisibility(8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            couponDialog.setNegativeButton("Cancel", new CouponCancelListener(this));
            couponDialog.setPositiveButton("Apply", new CouponApplyListener(CouponClickListener.this))
                    .setView(couponListView).show();
            // The item listener is attached after show(), once the list view has been placed in
            // the dialog.
            activity.couponListView.setOnItemClickListener(new CouponItemClickListener(this));
        }
    }

}
