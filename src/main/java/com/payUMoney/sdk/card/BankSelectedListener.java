/*
 * Maps the bank title picked in a spinner back to its key in the fragment's banks JSON, then
 * stores that key as the fragment's bankCode and enables the net-banking pay button.
 */
package com.payUMoney.sdk.card;

import android.view.View;
import android.widget.AdapterView;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.SdkHomeActivityNew;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class BankSelectedListener implements AdapterView.OnItemSelectedListener {
    final PaymentOptionsFragment parent;

    BankSelectedListener(PaymentOptionsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent0, View view, int pos, long id) {
        Object item = parent0.getItemAtPosition(pos);

        // Scans every bank entry in order and stops at the first one whose "title" equals the
        // selected item's text, so duplicate titles resolve to whichever key the iterator yields
        // first. If nothing matches, bankCode and the button stay as they were.
        Iterator<String> iter = parent.banks.keys();
        try {
            while (iter.hasNext()) {
                String bankCode = iter.next();
                JSONObject bank = parent.banks.getJSONObject(bankCode);

                if (bank.getString("title").equals(item.toString())) {
                    parent.bankCode = bankCode;

                    ((SdkHomeActivityNew) parent.context).findViewById(AppResources.Id.nbPayButton).setEnabled(true);

                    break;
                }
            }
        } catch (JSONException e1) {
            // A malformed entry stops the scan; the error is only logged.
            e1.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
