package com.paytm.pgsdk.sdknative;

import android.widget.Filter;

import java.util.ArrayList;

class BankFilter extends Filter{

    final BankSearchDialog.BankAdapter adapter;
    BankFilter(BankSearchDialog.BankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults oReturn = new FilterResults();
        final ArrayList<BankInfo> results = new ArrayList<>();
        // Items are refilled from the full static list first, so each query searches all banks
        // rather than the previous result.
        adapter.items.clear();
        for(BankInfo model : BankSearchDialog.bankList){
            adapter.items.add(model);
        }
        if (constraint != null) {
            if (adapter.items != null && adapter.items.size() > 0) {
                for (final BankInfo bank : adapter.items) {
                    // Both the name and the text are lower-cased: "hdfc" and "HDFC" match "HDFC Bank".
                    if (bank.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        results.add(bank);
                }
            }
            oReturn.values = results;
        }
        else {
            // A null constraint returns every bank.
            if (adapter.items != null && adapter.items.size() > 0) {
                for (BankInfo model : adapter.items) {
                    results.add(model);
                }
            }
            oReturn.values = results;
        }
        return oReturn;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList<BankInfo>) results.values;
        adapter.notifyDataSetChanged();
    }
}
