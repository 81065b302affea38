/*
 * Handles a tap on a payment option by storing the wallet points, chosen option and index on the
 * owning fragment and passing the option's "pg" gateway to the host activity. It then either
 * starts a session for a saved card token or just marks the option selected through
 * changeSelected.
 */
package com.payUMoney.sdk.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.payUMoney.sdk.SdkHomeActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentOptionClickListener implements AdapterView.OnItemClickListener {
    final  PaymentOptionsFragment owner;
     PaymentOptionClickListener(PaymentOptionsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView<?> adp, View view, int index,
                            long arg3) {
        // The host activity must be an SdkHomeActivityNew, or this cast throws ClassCastException.
        owner.walletPoints = ((SdkHomeActivityNew) owner.activity).getWalletPoints(owner.activity);
        owner.selectedOption = (JSONObject)adp.getAdapter().getItem(index);
        owner.selectedIndex = index;
        try {
            SharedPreferences sharedPreferences = owner.activity.getSharedPreferences("PayUMoney",
                    Context.MODE_PRIVATE);
            if (sharedPreferences.contains("oneTap")
                    && sharedPreferences.getBoolean("oneTap", false)) {
                if (sharedPreferences.contains("configDTO")) {
                    // Config is replaced only when oneTap is true and configDTO is stored;
                    // otherwise owner.config keeps whatever an earlier tap left there.
                    owner.config = new JSONObject(sharedPreferences.getString("configDTO", "XYZ"));
                }
            }
            owner.selectedGateway = owner.selectedOption.getString("pg");
            ((SdkHomeActivityNew) owner.activity).setPaymentGateway(owner.selectedGateway);
            // Taking the session path needs all of: a config, oneClick true in it, and a non-null
            // cardToken on the option. Any other case falls through to a plain selection.
            if (owner.config != null && owner.config.has("oneClick") && owner.config.optBoolean("oneClick", false)
                    && owner.selectedOption.has("cardToken") && !owner.selectedOption.isNull("cardToken")) {
                owner.getSession(owner.selectedOption.getString("cardToken"), owner.config);
            } else {
                owner.changeSelected(owner.optionsList, owner.selectedIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
