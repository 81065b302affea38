/*
 * Collects the card form's values into a request map when pay is tapped and submits it under the
 * card category given at creation, after a connectivity check.
 */
package com.payUMoney.sdk.card;

import android.view.View;
import android.widget.Toast;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CardTypeUtils;
import com.payUMoney.sdk.SdkHomeActivityNew;
import com.payUMoney.sdk.utils.NetworkUtils;

import java.util.HashMap;

class PayClickListener implements View.OnClickListener {
    final CardDetailsView view;
    /**
     * cardType holds the category passed to createView, not a detected brand.
     */
    final String cardType;

    PayClickListener(CardDetailsView view, String cardType) {
        this.view = view;
        this.cardType = cardType;
    }

    @Override
    public void onClick(View arg0) {

        if (!NetworkUtils.isNetworkAvailable(view.context)) {
            Toast.makeText(view.context, AppResources.String.disconnected_from_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        // Sent as typed, including the grouping spaces CardNumberWatcher inserts.
        String cardNumberToSendToBank = view.cardNumberEditText.getText().toString();

        HashMap<String, Object> data = new HashMap<String, Object>();

        try {
            // When the CVV is empty, as allowed for a MAES card in optional mode, the fixed value
            // "123" is sent in its place.
            if (!view.cvv.equals("") && view.cvv != null){
                data.put("ccvv", view.cvv);
            }else
            {
                data.put("ccvv", "123");
            }
            // Sends the expiry ints from setExpiry, or the field defaults of 7 and 2025 if no date
            // was picked.
            data.put("ccexpmon", view.expiryMonth);
            data.put("ccexpyr", view.expiryYear);
            data.put("ccnum", cardNumberToSendToBank);
            data.put("key", ((SdkHomeActivityNew) view.context).getKey());

            String cardBrand = CardTypeUtils.getCardType(cardNumberToSendToBank, cardType);

            // For category "CC", any brand other than AMEX, DINR or CC is sent with bankcode "CC";
            // every other case sends the brand itself, so "DC" with brand "MAES" gives bankcode
            // "MAES".
            if (cardType.contentEquals("CC") && !cardBrand.contentEquals("AMEX") &&
                    !cardBrand.contentEquals("DINR") && !cardBrand.contentEquals("CC")) {
                data.put("bankcode", "CC");
            } else {
                data.put("bankcode", cardBrand);
            }

            // With saving on, adds the name in upper case and store_card "1".
            if (view.saveCard) {
                data.put("card_name", view.cardNameEditText.getText().toString().toUpperCase());
                data.put("store_card", "1");
            }

            view.listener.onSubmit(cardType, data);
        } catch (Exception ex1) {
            // Any exception, including one from onSubmit, is only logged and the user sees
            // nothing.
            ex1.printStackTrace();
        }
    }
}
