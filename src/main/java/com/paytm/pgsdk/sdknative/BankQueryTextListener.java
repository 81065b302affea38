/*
 * Hands each query, typed or submitted, to the filter of the bank list's adapter, which must be a
 * BankAdapter for the cast to hold.
 */
package com.paytm.pgsdk.sdknative;

import android.widget.SearchView;

/**
 * Filters the bank search list with each typed text.
 */
class BankQueryTextListener implements SearchView.OnQueryTextListener {
    final BankSearchDialog dialog;

    BankQueryTextListener(BankSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean onQueryTextSubmit(String query) {
        // Submitting reuses the change path, so pressing search filters exactly as typing does.
        return onQueryTextChange(query);
    }

    @Override public boolean onQueryTextChange(String newText) {
        ((BankSearchDialog.BankAdapter) dialog.listView.getAdapter()).getFilter().filter(newText);
        return true;
    }
}
