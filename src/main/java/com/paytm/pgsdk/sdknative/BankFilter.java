/*
 * Android Filter behind the bank search list. performFiltering copies the static
 * BankSearchDialog.bankList and keeps the banks whose name contains the query, ignoring case.
 * publishResults then swaps that list into the adapter and refreshes it. A null query returns
 * every bank.
 */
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
        final ArrayList<BankInfo> items = new ArrayList<>();
        // Filters a snapshot copy, so the shared static list is never changed by filtering. Every
        // bank name must be non-null for the toLowerCase call.
        for(BankInfo model : BankSearchDialog.bankList){
            items.add(model);
        }
        if (constraint != null) {
            if (items.size() > 0) {
                for (final BankInfo bank : items) {
                    // Both the name and the text are lower-cased: "hdfc" and "HDFC" match "HDFC Bank".
                    if (bank.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        results.add(bank);
                }
            }
            oReturn.values = results;
        }
        else {
            if (items.size() > 0) {
                for (BankInfo model : items) {
                    results.add(model);
                }
            }
            oReturn.values = results;
        }
        return oReturn;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's visible list with the filtered one. Only notifyDataSetChanged
        // makes the ListView redraw with it.
        adapter.items = (ArrayList<BankInfo>) results.values;
        adapter.notifyDataSetChanged();
    }
}
