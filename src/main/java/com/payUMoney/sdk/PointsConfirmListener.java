/*
 * Runs when the user accepts paying with points. It shows a zero amount, hides the wallet, summary
 * and payment option views, and replaces the pager container with a PointsFragment. The fragment
 * receives the payment details, points, discount, cashback and coupon amount as arguments. The
 * transaction is added to the back stack so that back navigation reverses it.
 * executePendingTransactions runs it at once rather than on a later pass of the main thread.
 */
package com.payUMoney.sdk;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

import com.payUMoney.sdk.card.PointsFragment;

class PointsConfirmListener implements DialogInterface.OnClickListener {
    final SdkHomeActivityNew activity;

    PointsConfirmListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.amountToPayText.setText("0.0");
        activity.savingsText.setText("Sufficient PayUPoints");
        activity.walletOptionView.setVisibility(8);
        activity.paymentSummaryView.setVisibility(8);
        activity.walletPaymentView.setVisibility(8);
        activity.paymentOptionsView.setVisibility(8);
        PointsFragment pointsfragment = new PointsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("details", activity.paymentDetails.toString());
        bundle.putDouble("userPoints", activity.userPoints);
        bundle.putDouble("discount", activity.discount);
        bundle.putDouble("cashback", activity.cashback);
        bundle.putDouble("couponAmount", SdkHomeActivityNew.couponAmount);
        pointsfragment.setArguments(bundle);
        // The four animators cover enter, exit, and the pop enter and pop exit used when going
        // back.
        FragmentTransaction fragmenttransaction = activity.getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                        R.animator.card_flip_left_out);
        fragmenttransaction.replace(R.id.pagerContainer, pointsfragment, "payumoneypoints");
        fragmenttransaction.addToBackStack("a");
        fragmenttransaction.commit();
        activity.getFragmentManager().executePendingTransactions();
    }
}
