/*
 * Submits a net-banking payment: after a connectivity check, it sends the selected bank code and
 * the key under "NB" to the fragment's listener.
 */
package com.payUMoney.sdk.card;

import android.view.View;
import android.widget.Toast;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;

class NetBankingClickListener implements View.OnClickListener {
    final PaymentOptionsFragment parent;

    NetBankingClickListener(PaymentOptionsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // When offline, it shows a toast and submits nothing.
        if (!NetworkUtils.isNetworkAvailable(parent.context)) {
            Toast.makeText(parent.context, AppResources.String.disconnected_from_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> data = new HashMap<String, Object>();

        try {
            // bankCode is whatever BankSelectedListener last stored.
            data.put("bankcode", parent.bankCode);
            data.put("key", parent.key);

            parent.listener.onSubmit("NB", data);
        } catch (JSONException ex1) {
            // A JSONException thrown by onSubmit is shown to the user only as a generic toast.
            Toast.makeText(parent.context, "Something went wrong", Toast.LENGTH_LONG).show();
            ex1.printStackTrace();
        }
    }
}
