/*
 * Clicking a top-bank tile flips its check box and records the choice on the matching BankInfo in
 * the activity's topBankList. It then picks a fee key from the session amount cache and has the
 * activity reset the bank spinner, redraw the amounts and update the pay button. The tile's tag
 * must hold its Integer index into topBankList.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;
import android.widget.CheckBox;

import com.paytm.pgsdk.R;

class BankCheckClickListener implements View.OnClickListener{
    final PaytmPaymentActivity activity;
    BankCheckClickListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CheckBox check = (CheckBox) view.findViewById(R.id.check_bank);
        boolean isChecked = check.isChecked();
        // Unboxing throws if the tag is null or not an Integer.
        int position = (Integer) view.getTag();
        // isChecked is the state before this click, so an unchecked tile becomes selected and the
        // other banks are cleared, while a checked tile is deselected.
        if (!isChecked) {
            ((BankInfo) this.activity.topBankList.get(position)).setSelected(true);
            this.activity.uncheckOtherBanks(position);
            check.setChecked(true);
        } else {
            ((BankInfo) this.activity.topBankList.get(position)).setSelected(false);
            check.setChecked(false);
        }

        // For bank code "X" the key "NB-X" is tried first, then "NB-NA", then "DEFAULTFEE". If
        // none is cached, updateFee is not called and the earlier fee stays.
        String key = "NB-" + ((BankInfo) this.activity.topBankList.get(position)).getCode();
        if (SessionData.getInstance().getAmountCache().containsKey(key)) {
            this.activity.updateFee(key);
        } else if (SessionData.getInstance().getAmountCache().containsKey("NB-NA")) {
            this.activity.updateFee("NB-NA");
        } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
            this.activity.updateFee("DEFAULTFEE");
        }
        // These three calls run on every click, deselect included, and come after the fee is
        // chosen.
        this.activity.resetBankSpinner();
        this.activity.refreshAmountViews();
        this.activity.updatePayButton();
    }
}
