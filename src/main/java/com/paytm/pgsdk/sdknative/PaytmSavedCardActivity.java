/*
 * The activity shows the customer's saved cards in a pager beside a net-banking bank picker, and
 * hands the chosen payment back as an activity result rather than paying itself. onCreate reads
 * the amount from SessionData, attaches helper listeners that call back into the package-private
 * methods, and starts the bank-list request (answered in onResult) and the saved-card chain (ids,
 * then BIN details that fill the pager). updateFee sets selectedAmount, which drives both the
 * shown totals and the TXN_AMOUNT returned. payWithSavedCard or payWithBank builds the result
 * through paymentResult, then finishes the activity.
 */
package com.paytm.pgsdk.sdknative;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paytm.pgsdk.NetworkCallbacks;
import com.paytm.pgsdk.NetworkManager;
import com.paytm.pgsdk.R;
import com.paytm.pgsdk.sdknative.model.AmountDetail;
import com.paytm.pgsdk.sdknative.model.BinInfoResponse;
import com.paytm.pgsdk.sdknative.model.JsonResponse;
import com.paytm.pgsdk.sdknative.network.ApiUrls;
import com.paytm.pgsdk.sdknative.network.SavedCardApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The SDK's saved-card screen, opened from the pay screen when the wallet's user has saved cards:
 * a pager of the cards (CVV, then pay), net banking as on the pay screen, and the wallet balance
 * (after the wallet login) to pay a part with, the card or bank paying the remaining amount.
 */
public class PaytmSavedCardActivity extends FragmentActivity implements SavedCardFragment.SavedCardFragmentListener, ResultListener {
    /**
     * Package-private so the helper listener classes can reach them; walletCheckBox and
     * ppiCheckBox are given the same view in onCreate.
     */
    CheckBox ppiCheckBox, walletCheckBox, walletSelectedCheckBox;
    TextView chargesAmountView, totalAmountView, chargesLabelView, remainingLabelView, remainingAmountView;
    View chargesLayout, bankSpinnerErrorView;
    /**
     * Parsed from the session TXN_AMOUNT in onCreate and returned as REMAINING_AMOUNT, floored at
     * 0, when the wallet is ticked.
     */
    double remainingAmount;
    String walletPaymentMode = "PPI", walletAuthMode = "USRPWD", cardPaymentMode = "CC", cardAuthMode = "3D";
    /**
     * Card values (CC, 3D) until setPaymentModes replaces them; they are read only when the result
     * intent is built.
     */
    private String paymentMode = cardPaymentMode, authMode = cardAuthMode;
    /**
     * Null until updateFee finds a cache entry; null makes the pay button and the result fall back
     * to the session TXN_AMOUNT.
     */
    private AmountDetail selectedAmount;
    /**
     * Index i matches the "position" argument given to the i-th card fragment, which getSavedCard
     * reads by.
     */
    private ArrayList<BinInfoResponse.BinDetail> savedCards = new ArrayList<>();
    /**
     * onResult replaces bankList with a new list but refills topBankList in place, so listeners
     * holding topBankList see the new banks.
     */
    private ArrayList bankList = new ArrayList(), topBankList = new ArrayList();
    private ViewPager cardPager;
    private View netBankingLayout;
    private LinearLayout topBanksLayout;
    private Spinner bankSpinner;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytm_saved_card_activity);
        // Loaded before the requests at the end of onCreate are started.
        ApiUrls.loadSettings(this);
        cardPager = (ViewPager) findViewById(R.id.paytm_card_pager);
        // Both fields refer to one check box.
        walletCheckBox = ppiCheckBox = (CheckBox) findViewById(R.id.paytm_wallet_check);
        walletSelectedCheckBox = (CheckBox) findViewById(R.id.paytm_wallet_selected);
        chargesLayout = findViewById(R.id.paytm_charges_layout);
        chargesLabelView = (TextView) findViewById(R.id.paytm_charges_label);
        chargesAmountView = (TextView) findViewById(R.id.paytm_charges_amount);
        totalAmountView = (TextView) findViewById(R.id.paytm_total_amount);
        remainingLabelView = (TextView) findViewById(R.id.paytm_remaining_label);
        remainingAmountView = (TextView) findViewById(R.id.paytm_remaining_amount);
        netBankingLayout = findViewById(R.id.paytm_netbanking_layout);
        topBanksLayout = (LinearLayout) findViewById(R.id.paytm_top_banks);
        bankSpinner = (Spinner) findViewById(R.id.paytm_bank_spinner);
        bankSpinnerErrorView = findViewById(R.id.paytm_bank_spinner_error);
        payButton = (Button) findViewById(R.id.paytm_pay);
        String amount = SessionData.getInstance().getParams().get("TXN_AMOUNT");
        ((TextView) findViewById(R.id.paytm_amount)).setText(getString(R.string.paytm_rs) + amount);
        // TXN_AMOUNT must parse as a number, e.g. "250.00" gives 250.0; a missing or non-numeric
        // value throws here and onCreate fails.
        remainingAmount = Double.parseDouble(amount);

        Double balance = SessionData.getInstance().getWalletBalance();
        // With no known balance the wallet box keeps its layout visibility; its listeners are
        // attached either way.
        if (balance != null) {
            walletCheckBox.setText(getString(R.string.paytm_use_wallet) + " " + getString(R.string.paytm_rs) + balance);
            walletCheckBox.setVisibility(View.VISIBLE);
        }
        walletCheckBox.setOnCheckedChangeListener(new SavedCardWalletToggleListener(this));
        walletCheckBox.setOnLongClickListener(new ConsumeLongClickListener(this));
        walletSelectedCheckBox.setOnCheckedChangeListener(new SavedCardWalletSelectedUncheckListener(this));
        ((CheckBox) findViewById(R.id.paytm_netbanking_toggle)).setOnCheckedChangeListener(new SavedCardNetBankingToggleListener(this));
        ((CheckBox) findViewById(R.id.paytm_charges_toggle)).setOnCheckedChangeListener(new SavedCardChargeToggleListener(this));
        cardPager.setOnFocusChangeListener(new CardFeeFocusListener(this));
        bankSpinner.setOnFocusChangeListener(new PpiFeeFocusListener(this));
        bankSpinner.setOnLongClickListener(new SuppressLongClickListener(this));
        // Replaced by SavedCardSpinnerListener in onResult once the bank list arrives.
        bankSpinner.setOnItemSelectedListener(new SavedCardBankErrorHideListener(this));
        findViewById(R.id.paytm_search_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaytmPaymentActivity.openBankSearch(PaytmSavedCardActivity.this, bankList);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWithBank();
            }
        });
        // Preselects the first fee key, if there is one, so the totals and pay button show it from
        // the start.
        String fee = PaytmPaymentActivity.firstFeeKey();
        if (fee != null) updateFee(fee);

        // Query of the session's MID and CHANNEL_ID; the bank list comes back through onResult.
        new HttpGetTask("MID=" + SessionData.getInstance().getParams().get("MID") + "&CHANNEL_ID="
                + SessionData.getInstance().getParams().get("CHANNEL_ID"), this).execute();
        // The BIN request is posted only from onSavedCardList, after the card ids are stored.
        NetworkManager.post(this, new SavedCardListProvider(this), new NetworkCallbacks.ResponseListener() {
            @Override
            public void onResponse(String response) {
                onSavedCardList(response);
            }
        });
    }

    /**
     * The reply's jsonObject holds a JSON array of card ids; any parse or request error is printed
     * and swallowed, so no BIN request is made and the pager stays empty.
     */
    private void onSavedCardList(String response) {
        try {
            JSONArray ids = new JSONArray(new Gson().fromJson(response, JsonResponse.class).jsonObject);
            StringBuilder joined = new StringBuilder();
            // Joins the ids with commas, e.g. ["11","12"] gives "11,12"; an empty array gives ""
            // and the BIN request is still posted.
            for (int i = 0; i < ids.length(); i++) joined.append(i == 0 ? "" : ",").append(ids.getString(i));
            // SavedCardApi.getBinRequestBody sends these ids as SAVED_CARD_IDS.
            SavedCardApi.getInstance().setSavedCardIds(joined.toString());
            NetworkManager.post(this, new SavedCardBinProvider(this), new NetworkCallbacks.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    onBinDetails(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBinDetails(String response) {
        BinInfoResponse reply = new Gson().fromJson(response, BinInfoResponse.class);
        // A null reply or missing binDetails keeps the current cards and leaves the pager as it
        // is.
        if (reply == null || reply.binDetails == null) return;
        savedCards = reply.binDetails;
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment gets only its index; the card itself is read through getSavedCard.
        for (int i = 0; i < savedCards.size(); i++) {
            SavedCardFragment fragment = new SavedCardFragment();
            Bundle args = new Bundle();
            args.putInt("position", i);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        cardPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onResult(String result) {
        // Emptied, then handed to readBanks to refill, so the same list object is kept.
        topBankList.clear();
        bankList = PaytmPaymentActivity.readBanks(result, topBankList, getString(R.string.paytm_select_bank));
        PaytmPaymentActivity.showTopBanks(this, topBanksLayout, topBankList, new SavedCardBankClickListener(this, topBankList));
        bankSpinner.setAdapter(new BankSpinnerAdapter(this, R.layout.bank_spinner, bankList, getResources()));
        // Replaces the error-hiding listener set in onCreate.
        bankSpinner.setOnItemSelectedListener(new SavedCardSpinnerListener(this, bankList, topBankList));
    }

    BinInfoResponse.BinDetail getSavedCard(int position) {
        return savedCards.get(position);
    }

    void updateFee(String key) {
        // A key missing from the cache sets selectedAmount to null, falling back to the session
        // amount.
        selectedAmount = SessionData.getAmountCache().get(key);
        refreshAmountViews();
        updatePayButton(bankList);
    }

    void refreshAmountViews() {
        PaytmPaymentActivity.showAmounts(this, selectedAmount, chargesAmountView, totalAmountView);
    }

    void updatePayButton(ArrayList banks) {
        // Same fallback as paymentResult, so the button shows the amount that will be returned.
        String total = selectedAmount == null ? SessionData.getInstance().getParams().get("TXN_AMOUNT") : selectedAmount.getTxnAmount();
        payButton.setText(getString(R.string.paytm_pay) + " " + getString(R.string.paytm_rs) + total);
    }

    void uncheckOtherBanks(int position, ArrayList banks) {
        PaytmPaymentActivity.uncheckOtherBanks(topBanksLayout, banks, position);
    }

    void clearTopBankSelection(ArrayList banks) {
        // -1 is passed as the position to keep, and it equals no list index.
        uncheckOtherBanks(-1, banks);
    }

    /** Back to "Select bank"; a spinner already there is left as it is, so no selection is reported. */
    void resetBankSpinner() {
        if (bankSpinner.getSelectedItemPosition() != 0) bankSpinner.setSelection(0);
    }

    void onBankSelected(BankInfo bank) {
        // Locates the bank by BankInfo equality with the entries of bankList.
        bankSpinner.setSelection(bankList.indexOf(bank));
        bankSpinnerErrorView.setVisibility(View.GONE);
    }

    void setPaymentModes(String paymentMode, String authMode) {
        this.paymentMode = paymentMode;
        this.authMode = authMode;
    }

    /**
     * Unticking the selected-wallet box also unticks the wallet box; ticking it changes nothing
     * here.
     */
    void onPpiCheckChanged(boolean checked) {
        if (!checked && walletCheckBox.isChecked()) walletCheckBox.setChecked(false);
    }

    void onFeeToggleChanged(boolean netBanking) {
        // The card pager and the net-banking layout are shown alternately.
        cardPager.setVisibility(netBanking ? View.GONE : View.VISIBLE);
        netBankingLayout.setVisibility(netBanking ? View.VISIBLE : View.GONE);
    }

    void onChargeToggleChanged(boolean checked) {
        chargesLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * The caller receives RESULT_OK with SAVED_CARD_ID and CVV added to the common payment extras.
     */
    void payWithSavedCard(String cardId, String cvv) {
        Intent result = paymentResult();
        result.putExtra("SAVED_CARD_ID", cardId);
        result.putExtra("CVV", cvv);
        setResult(RESULT_OK, result);
        finish();
    }

    private void payWithBank() {
        BankInfo bank = PaytmPaymentActivity.selectedBank(topBankList, bankList, bankSpinner);
        // With no bank chosen, the error label is shown and the screen stays open.
        if (bank == null) {
            bankSpinnerErrorView.setVisibility(View.VISIBLE);
            return;
        }
        Intent result = paymentResult();
        result.putExtra("BANK_CODE", bank.getCode());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * With the wallet ticked, the wallet pays its balance and the card or bank the remaining amount.
     */
    private Intent paymentResult() {
        Intent result = new Intent();
        result.putExtra("flow", "pay");
        result.putExtra("PAYMENT_MODE", paymentMode);
        result.putExtra("AUTH_MODE", authMode);
        result.putExtra("ORDER_ID", SessionData.getInstance().getParams().get("ORDER_ID"));
        String total = selectedAmount == null ? SessionData.getInstance().getParams().get("TXN_AMOUNT") : selectedAmount.getTxnAmount();
        result.putExtra("TXN_AMOUNT", total);
        if (walletCheckBox.isChecked()) {
            // The wallet pays at most the total: balance 100 and total "250.00" give 100, while
            // balance 300 gives 250; the value is then rounded to two places.
            double wallet = Math.min(SessionData.getInstance().getWalletBalance(), Double.parseDouble(total));
            result.putExtra("WALLET_AMOUNT", String.valueOf(AppUtils.roundToPlaces(wallet, 2)));
            // Math.max on doubles yields a string such as "250.0".
            result.putExtra("REMAINING_AMOUNT", String.valueOf(Math.max(0, remainingAmount)));
        }
        return result;
    }
}
