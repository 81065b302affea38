/*
 * Click handler for one row of the bank search list. It passes the bank at its position to the
 * host activity, when that is a payment or saved-card screen, and then always dismisses the
 * dialog.
 */
package com.paytm.pgsdk.sdknative;

import android.view.View;

class BankItemClickListener implements View.OnClickListener{

    final BankSearchDialog.BankAdapter adapter;
    final int position;
    BankItemClickListener(BankSearchDialog.BankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position indexes adapter.items at click time, which after filtering is the filtered
        // list. If neither activity type matches, only the dismissal happens.
        if (adapter.getSearchDialog().getActivity() instanceof PaytmPaymentActivity) {
            ((PaytmPaymentActivity) adapter.getSearchDialog().getActivity()).onBankSelected(adapter.items.get(position));
        } else if (adapter.getSearchDialog().getActivity() instanceof PaytmSavedCardActivity) {
            ((PaytmSavedCardActivity) adapter.getSearchDialog().getActivity()).onBankSelected(adapter.items.get(position));
        }
        adapter.getSearchDialog().getDialog().dismiss();
    }
}
