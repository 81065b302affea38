/*
 * onCreate copies every intent extra as text into SessionData and then starts three loads at once.
 * The bank list comes through HttpGetTask and is answered in onResult. The fee map comes through
 * NetworkManager and is answered in onFeeMap. The saved cards are asked for only when a login
 * token is held, and are answered in onSavedCards. The static helpers parse, draw and check
 * without touching instance state, while the instance methods wire them to this screen's views.
 * selectedAmount, the chosen fee entry, decides both the pay button's text and the TXN_AMOUNT
 * returned. netBanking, set by the toggle, picks the branch pay takes, and a card payment ends
 * later in onMessage, once PostTokenTask reports.
 */
package com.paytm.pgsdk.sdknative;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paytm.pgsdk.NetworkCallbacks;
import com.paytm.pgsdk.NetworkManager;
import com.paytm.pgsdk.R;
import com.paytm.pgsdk.sdknative.model.AmountDetail;
import com.paytm.pgsdk.sdknative.model.JsonResponse;
import com.paytm.pgsdk.sdknative.model.TokenResponseHolder;
import com.paytm.pgsdk.sdknative.network.ApiUrls;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's pay screen: card or net banking (top-bank boxes, a spinner of all banks and a bank
 * search), with the convenience fee of the chosen way. Paying hands the chosen way back to the
 * caller (a card as the token the server made for it) with flow=pay; cancelling hands back
 * flow=cancel. Extras: the order's parameters as strings (MID, ORDER_ID, CUST_ID, TXN_AMOUNT,
 * INDUSTRY_TYPE_ID, CHANNEL_ID).
 */
public class PaytmPaymentActivity extends Activity implements ResultListener, MessageListener {
    /**
     * The order amount exactly as given in TXN_AMOUNT; it is used wherever no fee entry is chosen.
     */
    String baseAmount;
    String merchantId;
    /**
     * Index 0 holds the "Select bank" placeholder, so positions in the spinner built from this
     * list equal indices here.
     */
    ArrayList bankList = new ArrayList();
    /**
     * Banks flagged top, in server order; index i matches the i-th child of topBanksLayout and the
     * tag showTopBanks gives it.
     */
    ArrayList topBankList = new ArrayList();
    AlertDialog alertDialog;
    View bankSpinnerErrorView;
    /**
     * The fee entry in effect, null until the fee map supplies CC or DEFAULTFEE.
     */
    private AmountDetail selectedAmount;
    /**
     * Mirrors the net banking toggle and chooses which branch pay runs.
     */
    private boolean netBanking;
    private EditText cardNumberView, expiryMonthView, expiryYearView, cvvView;
    private TextView cardErrorView, chargesAmountView, totalAmountView;
    private View cardLayout, netBankingLayout, chargesLayout, savedCardsButton;
    private LinearLayout topBanksLayout;
    private Spinner bankSpinner;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytm_payment_activity);
        ApiUrls.loadSettings(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // String.valueOf turns every extra into text, so a null extra becomes the string
            // "null" and numeric extras lose their type.
            for (String key : extras.keySet()) params.put(key, String.valueOf(extras.get(key)));
        }
        SessionData.getInstance().setParams(params);
        SessionData.getInstance().setOrderId(params.get("ORDER_ID"));
        SessionData.getInstance().setTxnToken(params.get("TXN_TOKEN"));
        SessionData.getInstance().setCallbackUrl(params.get("CALLBACK_URL"));
        // The fee cache is reached statically, so it is emptied here to keep an earlier order's
        // fees from being picked up before this order's map arrives.
        SessionData.getAmountCache().clear();
        merchantId = params.get("MID");
        baseAmount = params.get("TXN_AMOUNT");

        cardLayout = findViewById(R.id.paytm_card_layout);
        netBankingLayout = findViewById(R.id.paytm_netbanking_layout);
        chargesLayout = findViewById(R.id.paytm_charges_layout);
        cardNumberView = (EditText) findViewById(R.id.paytm_card_number);
        expiryMonthView = (EditText) findViewById(R.id.paytm_expiry_month);
        expiryYearView = (EditText) findViewById(R.id.paytm_expiry_year);
        cvvView = (EditText) findViewById(R.id.paytm_card_cvv);
        cardErrorView = (TextView) findViewById(R.id.paytm_card_error);
        chargesAmountView = (TextView) findViewById(R.id.paytm_charges_amount);
        totalAmountView = (TextView) findViewById(R.id.paytm_total_amount);
        topBanksLayout = (LinearLayout) findViewById(R.id.paytm_top_banks);
        bankSpinner = (Spinner) findViewById(R.id.paytm_bank_spinner);
        bankSpinnerErrorView = findViewById(R.id.paytm_bank_spinner_error);
        payButton = (Button) findViewById(R.id.paytm_pay);
        savedCardsButton = findViewById(R.id.paytm_saved_cards);
        ((TextView) findViewById(R.id.paytm_amount)).setText(getString(R.string.paytm_rs) + baseAmount);

        ((CheckBox) findViewById(R.id.paytm_netbanking_toggle)).setOnCheckedChangeListener(new NetBankingToggleListener(this));
        ((CheckBox) findViewById(R.id.paytm_charges_toggle)).setOnCheckedChangeListener(new ChargeToggleListener(this));
        cardNumberView.setOnFocusChangeListener(new CardFocusListener(this));
        cardNumberView.setOnLongClickListener(new ViewLongClickBlocker(this));
        cvvView.setOnLongClickListener(new ViewLongClickSuppressor(this));
        // This listener applies only until onResult, which swaps in NetBankingSpinnerListener once
        // the banks are loaded.
        bankSpinner.setOnItemSelectedListener(new BankSpinnerListener(this));
        findViewById(R.id.paytm_search_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBankSearch(PaytmPaymentActivity.this, bankList);
            }
        });
        savedCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved-card screen gets the same extras, and FLAG_ACTIVITY_FORWARD_RESULT
                // hands this activity's result duty on to it, so its result reaches the original
                // caller after this screen finishes.
                Intent intent = new Intent(PaytmPaymentActivity.this, PaytmSavedCardActivity.class);
                intent.putExtras(getIntent());
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(R.id.paytm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button and the back key both ask for confirmation, but they use
                // different listener classes for the answers.
                alertDialog = new AlertDialog.Builder(PaytmPaymentActivity.this)
                        .setMessage(R.string.paytm_cancel_question)
                        .setPositiveButton(R.string.paytm_yes, new CancelDialogListener(PaytmPaymentActivity.this))
                        .setNegativeButton(R.string.paytm_no, new ConfirmDialogNoOpListener(PaytmPaymentActivity.this)).show();
            }
        });

        // MID and CHANNEL_ID are put into the query as they stand; a missing CHANNEL_ID appears as
        // the text null.
        new HttpGetTask("MID=" + merchantId + "&CHANNEL_ID=" + params.get("CHANNEL_ID"), this).execute();
        NetworkManager.post(this, new PgRequestDataProvider(this), new NetworkCallbacks.ResponseListener() {
            @Override
            public void onResponse(String response) {
                onFeeMap(response);
            }
        });
        // Saved cards are fetched only when a login has left a token in TokenResponseHolder;
        // otherwise the saved-cards button keeps its layout visibility.
        if (TokenResponseHolder.getResponse() != null) {
            NetworkManager.post(this, new SsoTokenParamsProvider(this), new NetworkCallbacks.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    onSavedCards(response);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.paytm_cancel_question)
                .setPositiveButton(R.string.paytm_yes, new CancelClickListener(this))
                .setNegativeButton(R.string.paytm_no, new PaymentDialogNoOpListener(this)).show();
    }

    /**
     * Reads the fee map, {"&lt;key&gt;": {txnAmount, baseAmount, fee, text}, ...}, into the session's cache.
     */
    static void readFeeMap(String response) {
        // A parse error abandons the rest of the map but keeps the entries already cached; an
        // empty or non-JSON reply caches nothing.
        try {
            JSONObject map = new JSONObject(response);
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values that are not objects, such as a plain status string, are skipped instead
                // of failing the whole map.
                if (!(map.get(key) instanceof JSONObject)) continue;
                AmountDetail detail = new Gson().fromJson(map.get(key).toString(), AmountDetail.class);
                // The map key is copied into the entry, so an AmountDetail can be matched back to
                // its key, such as CC.
                detail.setKey(key);
                SessionData.getAmountCache().put(key, detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the bank list, {"BANK_LIST": [{code, name, top, available}, ...]}: all banks by name after a
     * "Select bank" entry (code NA), the top ones also into topBanks.
     */
    static ArrayList<BankInfo> readBanks(String response, ArrayList topBanks, String placeholder) {
        // A failure partway keeps the banks read so far; a complete failure leaves only the
        // placeholder, which onResult takes as a failed load.
        ArrayList<BankInfo> banks = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(response).getJSONArray("BANK_LIST");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                BankInfo bank = new BankInfo();
                bank.setCode(item.getString("code"));
                bank.setName(item.getString("name"));
                // A bank without an available flag counts as available.
                bank.setAvailable(item.optBoolean("available", true));
                banks.add(bank);
                // optBoolean gives false when top is absent; the same object goes into both lists,
                // so a flag set on a top bank is seen through bankList too.
                if (item.optBoolean("top")) topBanks.add(bank);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorting uses BankInfo's own ordering and happens before the placeholder is inserted, so
        // the placeholder stays at index 0 whatever its name.
        Collections.sort(banks);
        BankInfo none = new BankInfo();
        none.setCode("NA");
        none.setName(placeholder);
        banks.add(0, none);
        return banks;
    }

    /**
     * Shows the top banks as tick boxes; a click lands on the listener with the bank's index as tag.
     */
    static void showTopBanks(Activity activity, LinearLayout layout, ArrayList topBanks, View.OnClickListener listener) {
        // Old items are removed first, so a second load redraws the boxes instead of appending a
        // second copy.
        layout.removeAllViews();
        for (int i = 0; i < topBanks.size(); i++) {
            View item = LayoutInflater.from(activity).inflate(R.layout.paytm_top_bank_item, layout, false);
            ((TextView) item.findViewById(R.id.txt_bank_name)).setText(((BankInfo) topBanks.get(i)).getName());
            item.setTag(i);
            item.setOnClickListener(listener);
            layout.addView(item);
        }
    }

    /** The bank search over the banks after the "Select bank" entry, when there are any. */
    static void openBankSearch(Activity activity, ArrayList bankList) {
        if (bankList.size() > 1) {
            // subList(1, size) drops the placeholder, and the copy keeps the dialog's list
            // separate from bankList, though it holds the same BankInfo objects.
            BankSearchDialog.newInstance(new ArrayList<BankInfo>(bankList.subList(1, bankList.size())))
                    .show(activity.getFragmentManager(), "bank_search");
        }
    }

    /** The fee shown first: the card fee, else the default fee, else none (null). */
    static String firstFeeKey() {
        if (SessionData.getAmountCache().containsKey("CC")) return "CC";
        return SessionData.getAmountCache().containsKey("DEFAULTFEE") ? "DEFAULTFEE" : null;
    }

    /** Shows the fee and the total of the chosen way of paying (none chosen: left as they are). */
    static void showAmounts(Activity activity, AmountDetail amount, TextView chargesView, TextView totalView) {
        if (amount == null) return;
        chargesView.setText(activity.getString(R.string.paytm_rs) + amount.getFee());
        totalView.setText(activity.getString(R.string.paytm_rs) + amount.getTxnAmount());
    }

    /** Unticks every top bank but the one at position (-1: all). */
    static void uncheckOtherBanks(LinearLayout layout, ArrayList topBanks, int position) {
        // Child i of the layout is taken to be top bank i, as showTopBanks adds them; position -1
        // matches no index, so every box is cleared.
        for (int i = 0; i < topBanks.size(); i++) {
            if (i == position) continue;
            ((BankInfo) topBanks.get(i)).setSelected(false);
            ((CheckBox) layout.getChildAt(i).findViewById(R.id.check_bank)).setChecked(false);
        }
    }

    /** The ticked top bank, else the bank chosen in the spinner, else null. */
    static BankInfo selectedBank(ArrayList topBanks, ArrayList banks, Spinner spinner) {
        BankInfo bank = null;
        // Every top bank is visited, so if several are flagged, the last one flagged wins.
        for (Object top : topBanks) {
            if (((BankInfo) top).isSelected()) bank = (BankInfo) top;
        }
        // Position 0 is the placeholder, so it counts as no choice; spinner position and list
        // index agree because the spinner's adapter is built from the same bankList.
        if (bank == null && spinner.getSelectedItemPosition() > 0) {
            bank = (BankInfo) banks.get(spinner.getSelectedItemPosition());
        }
        return bank;
    }

    private void onFeeMap(String response) {
        readFeeMap(response);
        // Without a CC or DEFAULTFEE entry, selectedAmount stays null, the fee views stay as laid
        // out, and the button shows the base amount.
        String fee = firstFeeKey();
        if (fee != null) updateFee(fee);
        else updatePayButton();
    }

    private void onSavedCards(String response) {
        try {
            JsonResponse reply = new Gson().fromJson(response, JsonResponse.class);
            // The saved cards are read as a JSON array from jsonObject; only a non-empty array
            // shows the button, and any parse error leaves it as it was.
            if (reply.jsonObject != null && new JSONArray(reply.jsonObject).length() > 0) {
                savedCardsButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result) {
        topBankList.clear();
        bankList = readBanks(result, topBankList, getString(R.string.paytm_select_bank));
        // A size of 1 means only the placeholder is present, so no bank was read; the screen stays
        // open after the message.
        if (bankList.size() == 1) {
            alertDialog = new AlertDialog.Builder(this).setMessage(R.string.paytm_bank_list_failed)
                    .setPositiveButton(R.string.paytm_ok, new CloseDialogListener(this)).show();
        }
        showTopBanks(this, topBanksLayout, topBankList, new BankCheckClickListener(this));
        bankSpinner.setAdapter(new BankSpinnerAdapter(this, R.layout.bank_spinner, bankList, getResources()));
        // The onCreate spinner listener is replaced now that real banks fill the spinner.
        bankSpinner.setOnItemSelectedListener(new NetBankingSpinnerListener(this));
    }

    void updateFee(String key) {
        // A key missing from the cache sets selectedAmount to null: showAmounts then leaves the
        // fee views unchanged, while the button falls back to the base amount.
        selectedAmount = SessionData.getAmountCache().get(key);
        refreshAmountViews();
        updatePayButton();
    }

    void refreshAmountViews() {
        showAmounts(this, selectedAmount, chargesAmountView, totalAmountView);
    }

    void updatePayButton() {
        // For example, with an entry whose txnAmount is 102.00, the text is the pay string, a
        // space, the rupee string, then 102.00.
        String total = selectedAmount == null ? baseAmount : selectedAmount.getTxnAmount();
        payButton.setText(getString(R.string.paytm_pay) + " " + getString(R.string.paytm_rs) + total);
    }

    void uncheckOtherBanks(int position) {
        uncheckOtherBanks(topBanksLayout, topBankList, position);
    }

    void clearTopBankSelection() {
        uncheckOtherBanks(-1);
    }

    /** Back to "Select bank"; a spinner already there is left as it is, so no selection is reported. */
    void resetBankSpinner() {
        // Skipping the call at position 0 means no selection event is fired for the placeholder.
        if (bankSpinner.getSelectedItemPosition() != 0) bankSpinner.setSelection(0);
    }

    void onBankSelected(BankInfo bank) {
        // indexOf matches by equals; top banks and search results are the very objects held in
        // bankList, so they are found.
        bankSpinner.setSelection(bankList.indexOf(bank));
        bankSpinnerErrorView.setVisibility(View.GONE);
    }

    void onToggleChanged(boolean checked) {
        // The flag only steers pay; entries in the hidden section are kept and come back if the
        // toggle is turned again.
        netBanking = checked;
        cardLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
        netBankingLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onChargeToggleChanged(boolean checked) {
        // Only the charges section's visibility changes; selectedAmount and the amounts shown stay
        // as they are.
        chargesLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks a card: 12 to 19 digits passing the Luhn sum, an expiry month 1-12 of this year or later
     * (two or four digits), a CVV of 3 digits (4 for Amex, numbers starting 34 or 37). Returns the
     * message of the first fault, or 0.
     */
    static int checkCard(String number, String month, String year, String cvv) {
        // Trace for 4111111111111111: from the right, the eight ones at even positions add 8, the
        // seven ones at odd positions double to 14, and the leading 4 at position 15 doubles to 8,
        // so the total is 30 and the number passes.
        number = number.replace(" ", "");
        if (!number.matches("\\d{12,19}")) return R.string.paytm_invalid_card;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            // Every second digit from the right is doubled, and a two-digit result has its digits
            // added, which for 10 to 18 is the same as subtracting 9 (8 becomes 16, then 7).
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        if (sum % 10 != 0) return R.string.paytm_invalid_card;
        if (!month.matches("\\d{1,2}") || !year.matches("\\d{2}|\\d{4}")) return R.string.paytm_invalid_expiry;
        int m = Integer.parseInt(month), y = Integer.parseInt(year);
        // Two-digit years get 2000 added; four-digit years are used as they are.
        if (y < 100) y += 2000;
        Calendar now = Calendar.getInstance();
        // Expiry and today are both turned into year*12+month; Calendar.MONTH counts from 0, hence
        // the +1, and a card expiring in the current month still passes.
        if (m < 1 || m > 12 || y * 12 + m < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return R.string.paytm_invalid_expiry;
        }
        // Amex is recognised only by the 34 or 37 prefix; its CVV must then be exactly 4 digits,
        // while any other card needs exactly 3.
        boolean amex = number.startsWith("34") || number.startsWith("37");
        if (!cvv.matches(amex ? "\\d{4}" : "\\d{3}")) return R.string.paytm_invalid_cvv;
        return 0;
    }

    private void pay() {
        // Net banking finishes at once with BANK_CODE and makes no network call; the fee in effect
        // still shapes TXN_AMOUNT through paymentResult.
        if (netBanking) {
            BankInfo bank = selectedBank(topBankList, bankList, bankSpinner);
            if (bank == null) {
                bankSpinnerErrorView.setVisibility(View.VISIBLE);
                return;
            }
            Intent result = paymentResult("NB");
            result.putExtra("BANK_CODE", bank.getCode());
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        // Spaces are removed before both the check and the body, so the number is sent as bare
        // digits.
        String number = cardNumberView.getText().toString().replace(" ", "");
        int fault = checkCard(number, expiryMonthView.getText().toString(), expiryYearView.getText().toString(), cvvView.getText().toString());
        if (fault != 0) {
            cardErrorView.setText(fault);
            cardErrorView.setVisibility(View.VISIBLE);
            return;
        }
        cardErrorView.setVisibility(View.GONE);
        try {
            // Every card field has passed checkCard, so each holds digits only; MID is the one
            // field URL-encoded.
            String body = "CARD_NUMBER=" + number + "&EXPIRY_MONTH=" + expiryMonthView.getText() + "&EXPIRY_YEAR=" + expiryYearView.getText()
                    + "&CVV=" + cvvView.getText() + "&MID=" + URLEncoder.encode(String.valueOf(merchantId), "UTF-8");
            // The result arrives later through onMessage; until then the screen stays open and the
            // pay button stays active.
            new PostTokenTask(this, body).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Intent paymentResult(String paymentType) {
        Intent result = new Intent();
        result.putExtra("flow", "pay");
        result.putExtra("PAYMENT_TYPE_ID", paymentType);
        // ORDER_ID is taken from the session params filled in onCreate, not from this activity's
        // intent.
        result.putExtra("ORDER_ID", SessionData.getInstance().getParams().get("ORDER_ID"));
        // The returned amount includes the chosen fee when an entry is set, and is otherwise the
        // base amount.
        result.putExtra("TXN_AMOUNT", selectedAmount == null ? baseAmount : selectedAmount.getTxnAmount());
        return result;
    }

    /**
     * The card token, on the token task's thread.
     */
    @Override
    public void onMessage(final String token) {
        // The task calls this from its own thread, so the dialog, setResult and finish all run
        // inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty token is treated as a refusal: a message is shown and the screen stays
                // open for another try.
                if (token.isEmpty()) {
                    alertDialog = new AlertDialog.Builder(PaytmPaymentActivity.this).setMessage(R.string.paytm_card_refused)
                            .setPositiveButton(R.string.paytm_ok, new DismissDialogListener(PaytmPaymentActivity.this)).show();
                    return;
                }
                Intent result = paymentResult("CC");
                result.putExtra("CARD_TOKEN", token);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
