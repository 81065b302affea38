/*
 * Handles the Apply button of the coupon dialog. Unless a manual coupon was already verified, it
 * takes the checked coupon from the list and stores its string and amount in the activity's shared
 * static fields. It then recomputes the amount to pay through either the wallet path or the
 * current payment mode. Finally it updates the amount, the wallet balance, the applied-coupon
 * label and the savings text. All state lives on SdkHomeActivityNew, reached through the owning
 * CouponClickListener, so this needs that listener to have built the list view and adapter first.
 */
package com.payUMoney.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.payUMoney.sdk.utils.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

class CouponApplyListener implements DialogInterface.OnClickListener {
    final CouponClickListener couponListener;

    CouponApplyListener(CouponClickListener couponclicklistener) {
        couponListener = couponclicklistener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // A verified manual coupon has already set couponString and couponAmount, so the list is
        // scanned only when no manual coupon was applied.
        if (!couponListener.activity.manualCouponApplied) {
            int selectedposition;
            for (selectedposition = 0; selectedposition < couponListener.activity.couponListView.getCount(); selectedposition++) {
                // getChildAt takes an index among laid-out rows, so the adapter position is
                // shifted by the first visible position; rows scrolled off screen return null and
                // are skipped, and since the loop never stops early the last checked row found
                // wins.
                View row = couponListener.activity.couponListView.getChildAt(selectedposition - couponListener.activity.couponListView.getFirstVisiblePosition());
                if (row != null && ((RadioButton) row.findViewById(R.id.coupanSelect)).isChecked()) {
                    try {
                        couponListener.activity.selectedCoupon = (JSONObject) couponListener.activity.couponAdapter.getItem(selectedposition);
                        SdkHomeActivityNew.couponString = couponListener.activity.selectedCoupon.getString("couponString");
                        SdkHomeActivityNew.couponAmount = couponListener.activity.selectedCoupon.getDouble("couponAmount");
                        DebugLogger.log("Choosed coupan", SdkHomeActivityNew.couponString);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // appliedDiscount is replaced by the coupon amount, which stays 0.0 when no coupon was
        // chosen or it was cleared earlier.
        couponListener.activity.appliedDiscount = SdkHomeActivityNew.couponAmount;
        if (couponListener.activity.walletCheckBox.isChecked()) {
            couponListener.activity.applyWalletBalance();
        } else {
            couponListener.activity.refreshAmount(couponListener.activity.paymentMode);
        }
        // Example: order 500, wallet fee 0, discount 300, points 200 gives 0, so the amount counts
        // as fully covered unless points were declined.
        if (SdkHomeActivityNew.orderAmount + couponListener.activity.walletConvenienceFee - couponListener.activity.appliedDiscount
                - couponListener.activity.userPoints <= 0.0D && !couponListener.activity.pointsRejected) {
            couponListener.activity.onAmountFullyCovered();
        }
        // When the coupon alone covers the order, only the convenience fee is left to pay in
        // wallet mode, and otherwise zero is shown.
        if (SdkHomeActivityNew.orderAmount - couponListener.activity.appliedDiscount == 0.0D) {
            if (couponListener.activity.walletPaymentView.isShown()) {
                couponListener.activity.amountToPayText.setText((new StringBuilder(" ")).append(SdkHomeActivityNew.round(couponListener.activity.convenienceFee, 2)));
                couponListener.activity.walletUsedAmount = couponListener.activity.walletBalance - couponListener.activity.lastRemainingWalletBalance;
                couponListener.activity.remainingWalletBalance = couponListener.activity.walletBalance - couponListener.activity.walletUsedAmount;
                couponListener.activity.walletBalanceText.setText((new StringBuilder("Wallet balance: "))
                        .append(SdkHomeActivityNew.round((float) (couponListener.activity.remainingWalletBalance / 100D) * 100F, 2)));
            } else {
                couponListener.activity.amountToPayText.setText(" 0.0");
            }
        }
        if (SdkHomeActivityNew.couponAmount > 0.0D) {
            String str = "";
            if (couponListener.activity.manualCouponApplied) {
                str = couponListener.activity.manualCouponString + " Applied";
            } else {
                str = SdkHomeActivityNew.couponString + " Applied";
            }
            ((TextView) couponListener.activity.findViewById(R.id.selectCoupon1)).setText(str);
            couponListener.activity.findViewById(R.id.selectCoupon1).setVisibility(0);
            ((TextView) couponListener.activity.findViewById(R.id.selectCoupon)).setText(R.string.remove);
            couponListener.activity.findViewById(R.id.selectCoupon).setVisibility(0);
            // The manual flag is reset once its label is shown, so the next Apply reads the list
            // again.
            if (couponListener.activity.manualCouponApplied) {
                couponListener.activity.manualCouponApplied = false;
            }
        }
        // Savings add coupon discount and points, and visibility 4 hides the text while keeping
        // its space.
        if (couponListener.activity.appliedDiscount > 0.0D || couponListener.activity.userPoints > 0.0D) {
            couponListener.activity.savingsText.setText((new StringBuilder("Savings : Rs."))
                    .append(SdkHomeActivityNew.round((float) ((couponListener.activity.appliedDiscount + couponListener.activity.userPoints) / 100D) * 100F, 2)));
            couponListener.activity.savingsText.setVisibility(0);
        } else {
            couponListener.activity.savingsText.setVisibility(4);
        }
    }
}
