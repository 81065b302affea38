/*
 * Picks its view from the "mode" argument. "NB" gives a spinner of bank titles. "STORED_CARDS"
 * gives a single-choice list of the user's saved cards with a CVV box. Any other mode is handed to
 * CardDetailsView. The host activity is cast both to SdkHomeActivityNew, which supplies key,
 * config, banks, cards and payment id, and to CardDetailsView.OnSubmitListener, which receives the
 * payment data. For a stored card, changeSelected resets the CVV state. hitCardOption then submits
 * either sessionResult or the typed CVV.
 */
package com.payUMoney.sdk.card;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.R;
import com.payUMoney.sdk.SdkHomeActivityNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The form of one payment mode (argument "mode"): card details for CC and DC, the bank list for
 * NB, and the user's stored cards for STORED_CARDS. Each submits through the activity's
 * OnSubmitListener.
 */
public class PaymentOptionsFragment extends Fragment {

    Activity activity;
    Context context;
    CardDetailsView.OnSubmitListener listener;
    String key;
    JSONObject banks = new JSONObject();
    String bankCode;
    ListView optionsList;
    JSONObject selectedOption;
    int selectedIndex = -1;
    JSONObject config;
    String selectedGateway;
    /**
     * When non-null, hitCardOption sends this value as the one-click session instead of a CVV.
     * changeSelected clears it.
     */
    String sessionResult;
    double walletPoints;
    private View cvvBox;
    private EditText cvvInput;

    /**
     * The mode goes into the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static PaymentOptionsFragment newInstance(String mode) {
        PaymentOptionsFragment fragment = new PaymentOptionsFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        // Both casts throw ClassCastException if the host activity is not an SdkHomeActivityNew
        // that also implements OnSubmitListener.
        listener = (CardDetailsView.OnSubmitListener) activity;
        SdkHomeActivityNew home = (SdkHomeActivityNew) activity;
        key = home.getKey();
        config = home.getConfig();
        // A missing mode is null, matches neither branch and falls through to CardDetailsView.
        String mode = getArguments().getString("mode");
        if ("NB".equals(mode)) {
            View view = inflater.inflate(R.layout.sdk_fragment_net_banking, container, false);
            banks = home.getBanks();
            List<String> titles = new ArrayList<>();
            // Spinner positions follow the order of banks.keys(). Any code that maps a position
            // back to a bank code must walk the keys the same way. Each value must be a JSON
            // object.
            for (Iterator<String> codes = banks.keys(); codes.hasNext(); ) {
                titles.add(banks.optJSONObject(codes.next()).optString("title"));
            }
            Spinner spinner = (Spinner) view.findViewById(R.id.netBankingSpinner);
            spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, titles));
            spinner.setOnItemSelectedListener(new BankSelectedListener(this));
            // Pay starts disabled, and nothing in this method enables it.
            view.findViewById(R.id.nbPayButton).setEnabled(false);
            view.findViewById(R.id.nbPayButton).setOnClickListener(new NetBankingClickListener(this));
            return view;
        }
        if ("STORED_CARDS".equals(mode)) {
            View view = inflater.inflate(R.layout.sdk_fragment_stored_card, container, false);
            optionsList = (ListView) view.findViewById(R.id.storedCardListView);
            // Single-choice mode lets setItemChecked in changeSelected uncheck the previously
            // checked row.
            optionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            optionsList.setAdapter(new StoredCardAdapter(activity, home.getStoredCards()));
            optionsList.setOnItemClickListener(new PaymentOptionClickListener(this));
            cvvBox = view.findViewById(R.id.cvvBox);
            cvvInput = (EditText) view.findViewById(R.id.cvv);
            // The CVV box stays hidden until a card is chosen through changeSelected.
            cvvBox.setVisibility(View.GONE);
            view.findViewById(R.id.sdk_stored_card_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads selectedOption at click time. If no card has been chosen it is null
                    // and hitCardOption returns without submitting.
                    hitCardOption(selectedOption);
                }
            });
            return view;
        }
        return new CardDetailsView(activity).createView(inflater, container, mode);
    }

    /** Opens a one-click session for a stored card; the listeners then pay or fall back. */
    void getSession(String cardToken, JSONObject config) {
        // The session request carries only the card token and the host's current payment id, sent
        // by POST through CouponValidator's queue.
        HashMap<String, String> params = new HashMap<>();
        params.put("cardToken", cardToken);
        params.put("paymentId", ((SdkHomeActivityNew) activity).getPaymentId());
        CouponValidator.getInstance(activity).addRequest(new AuthenticatedRequest(this, Request.Method.POST,
                CouponValidator.getInstance(activity).getApiUrl("card/session"),
                new SessionResponseListener(this), new SessionErrorListener(this), params));
    }

    /** Marks the stored card at index chosen and asks for its CVV. */
    void changeSelected(ListView list, int index) {
        list.setItemChecked(index, true);
        // Clearing the session and the CVV keeps anything set for a previously chosen card from
        // being sent with this one.
        sessionResult = null;
        cvvInput.setText("");
        cvvBox.setVisibility(View.VISIBLE);
    }

    /** Pays with the stored card: through the one-click session, or with the typed CVV. */
    void hitCardOption(JSONObject option) {
        if (option == null) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        try {
            // getString throws JSONException when "cardToken" is missing. The catch below then
            // only logs, and nothing is submitted.
            data.put("store_card_token", option.getString("cardToken"));
            data.put("key", key);
            // With a session, the data holds store_card_token, key and one_click_session. Without
            // one it holds ccvv with whatever was typed, possibly empty.
            if (sessionResult != null) {
                data.put("one_click_session", sessionResult);
            } else {
                data.put("ccvv", cvvInput.getText().toString());
            }
            // The gateway comes from the card's "pg" and defaults to "CC".
            listener.onSubmit(option.optString("pg", "CC"), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Rows of stored cards: the card's name and masked number. */
    static class StoredCardAdapter extends ArrayAdapter<JSONObject> {

        StoredCardAdapter(Context context, JSONArray cards) {
            // simple_list_item_single_choice is a checked text row, which is why getView can cast
            // it to TextView and the radio state shows.
            super(context, android.R.layout.simple_list_item_single_choice);
            for (int i = 0; i < cards.length(); i++) {
                add(cards.optJSONObject(i));
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            JSONObject card = getItem(position);
            // Name and number are joined with two spaces. A missing field shows as an empty
            // string.
            row.setText(card.optString("cardName") + "  " + card.optString("cardNo"));
            return row;
        }
    }
}
