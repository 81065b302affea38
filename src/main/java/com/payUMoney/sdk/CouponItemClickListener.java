/*
 * Keeps at most one coupon radio button checked among the laid-out rows: the tapped row's button
 * is toggled and every other visible row's button is unchecked.
 */
package com.payUMoney.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponClickListener couponListener;

    CouponItemClickListener(CouponClickListener listener) {
        couponListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Restores the hint that the verify listener blanks.
        couponListener.activity.manualCouponEditText.setHint(R.string.enter_coupon);
        if (((RadioButton) v.findViewById(R.id.coupanSelect)).isChecked()) {
            ((RadioButton) v.findViewById(R.id.coupanSelect)).setChecked(false);
        } else {
            ((RadioButton) v.findViewById(R.id.coupanSelect)).setChecked(true);
        }
        for (int index = 0; index < couponListener.activity.couponListView.getChildCount(); index++) {
            // Child index plus first visible position gives the adapter position, which is
            // compared with the tapped position.
            if (index + couponListener.activity.couponListView.getFirstVisiblePosition() != position) {
                ((RadioButton) couponListener.activity.couponListView.getChildAt(index).findViewById(R.id.coupanSelect)).setChecked(false);
            }
        }
    }
}
