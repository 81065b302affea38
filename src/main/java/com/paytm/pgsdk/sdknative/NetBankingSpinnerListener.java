/*
 * A pick in the activity's bank spinner selects a fee key from the session amount cache. For any
 * item past the first, it also clears the top-bank tile selection.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;
import android.widget.AdapterView;

class NetBankingSpinnerListener implements AdapterView.OnItemSelectedListener {
   final PaytmPaymentActivity activity;
    NetBankingSpinnerListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty bankList skips all work. Otherwise position indexes bankList, so the
        // spinner's items must follow that list's order.
        if (this.activity.bankList != null && this.activity.bankList.size() > 0) {
            // For code "X" the fallback is "NB-X", then "NB-NA", then "DEFAULTFEE"; with none
            // cached the fee is left as it was.
            String key = "NB-" + ((BankInfo) this.activity.bankList.get(position)).getCode();
            if (SessionData.getInstance().getAmountCache().containsKey(key)) {
                this.activity.updateFee(key);
            } else if (SessionData.getInstance().getAmountCache().containsKey("NB-NA")) {
                this.activity.updateFee("NB-NA");
            } else if (SessionData.getInstance().getAmountCache().containsKey("DEFAULTFEE")) {
                this.activity.updateFee("DEFAULTFEE");
            }

            // Item 0 leaves any checked top-bank tile alone, while any other item, e.g. 3, clears
            // the tile selection.
            if (position != 0) {
                this.activity.clearTopBankSelection();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
