/*
 * Reacts to the wallet checkbox. When checked and the balance falls short of the net amount, it
 * uses the whole balance as part payment. When checked and the balance covers the net amount, it
 * switches to wallet-only payment. Unchecking hands back to resetWalletPayment.
 */
package com.payUMoney.sdk;

import android.widget.CompoundButton;

class WalletToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SdkHomeActivityNew activity;

    WalletToggleListener(SdkHomeActivityNew sdkhomeactivitynew) {
        activity = sdkhomeactivitynew;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            // The net amount is order plus wallet fee minus points and discount. Example: order
            // 500, fee 10, points 0, discount 100 gives 410, so a balance of 300 is used in full
            // and the rest is paid by the chosen mode.
            if (!(SdkHomeActivityNew.orderAmount + activity.walletConvenienceFee - activity.userPoints
                    - activity.appliedDiscount <= activity.walletBalance)) {
                activity.walletOnlyPayment = false;
                activity.walletUsedAmount = activity.walletBalance;
                activity.remainingWalletBalance = 0.0D;
                activity.refreshAmount(activity.paymentMode);
                activity.walletBalanceText.setText((new StringBuilder("Wallet balance: ")).append(0.0).toString());
                return;
            }
            // Otherwise the rest stays in the wallet: with a balance of 500 and a net of 410,
            // remaining is 90 and walletUsedAmount becomes 410.
            activity.convenienceFee = activity.walletConvenienceFee;
            activity.remainingWalletBalance = activity.walletBalance - (activity.convenienceFee
                    + SdkHomeActivityNew.orderAmount - activity.appliedDiscount - activity.userPoints);
            activity.walletBalanceText.setText((new StringBuilder("Wallet balance: "))
                    .append(SdkHomeActivityNew.round(activity.remainingWalletBalance, 2))
                    .toString());
            activity.walletUsedAmount = activity.walletBalance - activity.remainingWalletBalance;
            activity.refreshAmount("WALLET");
            activity.walletOnlyPayment = true;
            // Wallet-only payment sets the payment options list to gone (8) and shows the wallet
            // payment view.
            activity.paymentOptionsList.setVisibility(8);
            activity.walletPaymentView.setVisibility(0);
            return;
        } else {
            activity.resetWalletPayment();
            return;
        }
    }
}
