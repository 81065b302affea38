/*
 * Turning the wallet on shows the charges, total and remaining rows. It fills them from the "PPI"
 * cache entry, else "DEFAULTFEE", else only the total from the TXN_AMOUNT parameter. Turning it
 * off fills them from "CC", else "DEFAULTFEE", else TXN_AMOUNT, and the "CC" case then hides the
 * rows. The activity's remainingAmount field is both shown here and recomputed from the session
 * wallet balance. Each branch ends by handing the activity its matching pair of payment and auth
 * modes.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;
import android.widget.CompoundButton;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.sdknative.model.AmountDetail;

/**
 * Switches the saved-card screen between wallet-plus-card and card-only payment. It updates the
 * chosen fee, the amount views and the payment and auth modes.
 */
class SavedCardWalletToggleListener implements CompoundButton.OnCheckedChangeListener {
   final PaytmSavedCardActivity activity;

    SavedCardWalletToggleListener(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.chargesAmountView.setVisibility(View.VISIBLE);
            this.activity.totalAmountView.setVisibility(View.VISIBLE);
            this.activity.chargesLayout.setVisibility(View.VISIBLE);
            this.activity.remainingLabelView.setVisibility(View.VISIBLE);
            this.activity.remainingAmountView.setVisibility(View.VISIBLE);
            // The remainingAmount left from the last computation is shown first. It is replaced
            // below only when "PPI" or "DEFAULTFEE" is cached, so with neither the old value stays
            // on screen.
            this.activity.remainingAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + this.activity.remainingAmount);
            this.activity.walletSelectedCheckBox.setVisibility(View.VISIBLE);
            // Keeps walletSelectedCheckBox in step with this toggle; that box is visible only
            // while the wallet is on.
            this.activity.walletSelectedCheckBox.setChecked(isChecked);
            if (SessionData.getInstance().getAmountCache().containsKey("PPI")) {
                this.activity.updateFee("PPI");
                // Fee and total text are the cached strings prefixed by the paytm_rs resource,
                // with no reformatting.
                this.activity.chargesAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("PPI")).getFee());

                this.activity.totalAmountView.setText(this.activity.getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("PPI")).getTxnAmount());
                // Remaining is the txn amount minus the wallet balance, rounded to two places,
                // e.g. 105.50 - 100 = 5.5. getTxnAmount must be a numeric string, or
                // parseDouble throws NumberFormatException.
                this.activity.remainingAmount = AppUtils.roundToPlaces(Double.parseDouble(((AmountDetail) SessionData.getInstance().getAmountCache().get("PPI")).getTxnAmount()) - SessionData.getInstance().getWalletBalance().doubleValue(), 2);
                this.activity.remainingAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + this.activity.remainingAmount);
                // Only the "PPI" branch relabels the charges as wallet charges; the "DEFAULTFEE"
                // branch keeps whatever label was set before.
                this.activity.chargesLabelView.setText(this.activity.getResources().getString(R.string.payment_charges_wallet));
            } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                this.activity.updateFee("DEFAULTFEE");
                this.activity.chargesAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("DEFAULTFEE")).getFee());

                this.activity.totalAmountView.setText(this.activity.getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("DEFAULTFEE")).getTxnAmount());
                // Same subtraction using the "DEFAULTFEE" txn amount. A balance above the amount
                // gives a negative result, e.g. 80 - 100 = -20.0.
                this.activity.remainingAmount = AppUtils.roundToPlaces(Double.parseDouble(((AmountDetail) SessionData.getInstance().getAmountCache().get("DEFAULTFEE")).getTxnAmount()) - SessionData.getInstance().getWalletBalance().doubleValue(), 2);
                this.activity.remainingAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + this.activity.remainingAmount);

            } else {
                // With neither key cached, only the total is set, from the raw TXN_AMOUNT
                // parameter, and the charges text keeps its prior value.
                this.activity.totalAmountView.setText(this.activity.getString(R.string.paytm_rs) + SessionData.getInstance().getParams().get("TXN_AMOUNT"));
            }
            // This call runs in every wallet-on branch, so the wallet modes are set even when no
            // fee entry exists.
            this.activity.setPaymentModes(this.activity.walletPaymentMode, this.activity.walletAuthMode);
        } else {
            // Card only: the remaining row first shows the full TXN_AMOUNT parameter, and the
            // cached entry below may replace it.
            this.activity.remainingAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + SessionData.getInstance().getParams().get("TXN_AMOUNT"));
            this.activity.walletSelectedCheckBox.setVisibility(View.GONE);
            this.activity.walletSelectedCheckBox.setChecked(isChecked);
            this.activity.remainingLabelView.setVisibility(View.VISIBLE);
            this.activity.remainingAmountView.setVisibility(View.VISIBLE);
            // The "CC" branch writes all the texts, then hides the charges, total and remaining
            // rows.
            if (SessionData.getInstance().getAmountCache().containsKey("CC")) {
                this.activity.updateFee("CC");
                this.activity.chargesAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("CC")).getFee());
                this.activity.totalAmountView.setText(this.activity.getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("CC")).getTxnAmount());
                this.activity.remainingAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("CC")).getTxnAmount());
                this.activity.chargesLabelView.setText(this.activity.getResources().getString(R.string.payment_charges_card));
                this.activity.chargesAmountView.setVisibility(View.GONE);
                this.activity.totalAmountView.setVisibility(View.GONE);
                this.activity.chargesLayout.setVisibility(View.GONE);
                this.activity.remainingLabelView.setVisibility(View.GONE);
                this.activity.remainingAmountView.setVisibility(View.GONE);
                this.activity.chargesLabelView.setText(this.activity.getResources().getString(R.string.payment_charges_card));
            } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                this.activity.updateFee("DEFAULTFEE");
                this.activity.chargesAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("DEFAULTFEE")).getFee());
                this.activity.totalAmountView.setText(this.activity.getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("DEFAULTFEE")).getTxnAmount());
                this.activity.remainingAmountView.setText(this.activity.getResources().getString(R.string.paytm_rs) + ((AmountDetail) SessionData.getInstance().getAmountCache().get("DEFAULTFEE")).getTxnAmount());
            } else {
                // With neither key cached, only the total is updated, from TXN_AMOUNT.
                this.activity.totalAmountView.setText(this.activity.getString(R.string.paytm_rs) + SessionData.getInstance().getParams().get("TXN_AMOUNT"));
            }
            // Card modes are set in every wallet-off branch.
            this.activity.setPaymentModes(this.activity.cardPaymentMode, this.activity.cardAuthMode);
        }
    }
}
