/*
 * A choice in the saved-card screen's bank spinner selects a fee key from the amount cache, based
 * on the wallet checkbox and the chosen bank. For any item past the first, it clears the top-bank
 * tile selection. Two lists are kept: optionList backs the spinner, while bankList holds the
 * tiles.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SavedCardSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PaytmSavedCardActivity activity;
    /**
     * Entries backing the spinner; position indexes this list, so its order must match the
     * spinner's items.
     */
    final ArrayList optionList;
    /**
     * Top-bank tile list, handed to clearTopBankSelection and not read here.
     */
    final ArrayList bankList;

    SavedCardSpinnerListener(PaytmSavedCardActivity activity, ArrayList optionList, ArrayList bankList) {
        this.activity = activity;
        this.optionList = optionList;
        this.bankList = bankList;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty optionList makes the selection do nothing.
        if(optionList!=null && optionList.size()>0) {
            String key = "NB-" + ((BankInfo) optionList.get(position)).getCode();
            // Wallet ticked: "PPI" is used, else "DEFAULTFEE", whatever bank was chosen.
            if (this.activity.walletCheckBox.isChecked()) {
                if (SessionData.getInstance().getAmountCache().containsKey("PPI")) {
                    this.activity.updateFee("PPI");
                } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                    this.activity.updateFee("DEFAULTFEE");
                }
            } else {
                // Wallet off: for code "X" the order is "NB-X", "NB-NA", "DEFAULTFEE"; with none
                // cached the fee is unchanged.
                if (SessionData.getInstance().getAmountCache().containsKey(key)) {
                    this.activity.updateFee(key);
                } else if (SessionData.getInstance().getAmountCache().containsKey("NB-NA")) {
                    this.activity.updateFee("NB-NA");
                } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                    this.activity.updateFee("DEFAULTFEE");
                }
            }
            // Item 0 keeps any tile choice, while e.g. item 2 clears the top-bank selection in
            // bankList.
            if (position != 0) {
                this.activity.clearTopBankSelection(bankList);

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
