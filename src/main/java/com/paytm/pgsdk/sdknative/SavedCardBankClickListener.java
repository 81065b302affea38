/*
 * Clicking a bank tile on the saved-card screen flips its check box and marks the BankInfo at the
 * tile's index in the list given at construction. It then picks a fee key and has the activity
 * reset the spinner, redraw the amounts and update the pay button for that list. Which fee key is
 * chosen depends on the wallet checkbox.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;
import android.widget.CheckBox;

import com.paytm.pgsdk.R;

import java.util.ArrayList;

class SavedCardBankClickListener implements View.OnClickListener {
    final PaytmSavedCardActivity activity;
    /**
     * Raw list of BankInfo entries. This listener marks entries selected or not and passes the
     * same list to uncheckOtherBanks and updatePayButton.
     */
    final ArrayList bankList;

    SavedCardBankClickListener(PaytmSavedCardActivity activity, ArrayList bankList) {
        this.activity = activity;
        this.bankList = bankList;
    }

    @Override
    public void onClick(View view) {
        CheckBox check = (CheckBox) view.findViewById(R.id.check_bank);
        boolean isChecked = check.isChecked();
        // The tag must be the Integer index of this tile in bankList, or unboxing or the cast
        // throws.
        int position = (Integer) view.getTag();
        if (!isChecked) {
            ((BankInfo) bankList.get(position)).setSelected(true);
            this.activity.uncheckOtherBanks(position, bankList);
            check.setChecked(true);
        } else {
            ((BankInfo) bankList.get(position)).setSelected(false);
            check.setChecked(false);
        }


        String key = "NB-" + ((BankInfo) bankList.get(position)).getCode();
        // With the wallet ticked the bank is ignored for fees: "PPI" is used if cached, else
        // "DEFAULTFEE". The key built above matters only when the wallet is off.
        if (this.activity.walletCheckBox.isChecked()) {
            if (SessionData.getInstance().getAmountCache().containsKey("PPI")) {
                this.activity.updateFee("PPI");
            } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                this.activity.updateFee("DEFAULTFEE");
            }
        } else {
            // Wallet off: for code "X" the order is "NB-X", then "NB-NA", then "DEFAULTFEE", and
            // with none cached updateFee is not called.
            if (SessionData.getInstance().getAmountCache().containsKey(key)) {
                this.activity.updateFee(key);
            } else if (SessionData.getInstance().getAmountCache().containsKey("NB-NA")) {
                this.activity.updateFee("NB-NA");
            } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                this.activity.updateFee("DEFAULTFEE");
            }
        }
        // These run on every click, after the fee is chosen, so the amount views are redrawn once
        // updateFee has run.
        this.activity.resetBankSpinner();
        this.activity.refreshAmountViews();
        this.activity.updatePayButton(bankList);
    }
}
