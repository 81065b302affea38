/*
 * Reads the payment JSON from the intent into amounts, fees, coupons, points and wallet balance,
 * then shows an expandable list of payment modes whose expanded group loads that mode's form
 * fragment. Discount, points and the wallet share are taken off the order amount plus the mode's
 * convenience fee, and refreshAmount redraws the total whenever one of them changes. A submitted
 * form goes through onSubmit, which first asks for confirmation when part of the amount comes from
 * the wallet, and pay hands the mode's fields to the shared session. The session's answer arrives
 * as a WalletEvent in onEventMainThread, which sets the result and closes the screen, or, for a
 * coupon check, records the coupon.
 */
package com.payUMoney.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payUMoney.sdk.adapter.CouponListAdapter;
import com.payUMoney.sdk.card.CardDetailsView;
import com.payUMoney.sdk.card.PaymentOptionsFragment;
import com.payUMoney.sdk.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Pays a payment (extra "params" with "payUBizz", the payment's JSON) by card, net banking, a
 * stored card, the wallet or PayUPoints, with a coupon or not. The outcome returns as the result
 * with extra "payu_response": RESULT_OK, or 90 for a failed payment.
 */
public class SdkHomeActivityNew extends Activity implements CardDetailsView.OnSubmitListener {

    /**
     * Result code of a failed payment, beside RESULT_OK and RESULT_CANCELED.
     */
    static final int RESULT_FAILED = 90;

    /**
     * Static, so shared by every instance and kept after the screen closes; onCreate clears
     * couponString and couponAmount each time.
     */
    public static String couponString;
    public static double couponAmount;
    public static double orderAmount;

    CouponValidator sdkSession;
    JSONObject paymentResponse;
    JSONObject paymentDetails;
    JSONObject paymentOptionsJson;
    JSONArray coupons;
    JSONObject selectedCoupon;
    String merchantId;
    String paymentId;
    String paymentMode = "";
    double discount;
    double appliedDiscount;
    double cashback;
    double userPoints;
    double walletBalance;
    double walletUsedAmount;
    double remainingWalletBalance;
    double lastRemainingWalletBalance;
    double convenienceFee;
    double walletConvenienceFee;
    boolean walletOnlyPayment;
    boolean manualCouponApplied;
    String manualCouponString;
    boolean pointsRejected;
    boolean proceedConfirmed;
    boolean collapsingGroup;
    boolean storedCardsLoaded;
    boolean paymentOptionsLoaded;

    TextView amountToPayText;
    TextView savingsText;
    TextView walletBalanceText;
    CheckBox walletCheckBox;
    CheckBox saveCardCheckBox;
    TextView saveCardLabel;
    View walletOptionView;
    View walletPaymentView;
    View paymentSummaryView;
    View paymentOptionsView;
    ExpandableListView paymentOptionsList;
    PaymentModeAdapter paymentOptionsAdapter;
    ListView couponListView;
    CouponListAdapter couponAdapter;
    LinearLayout chooseCouponLayout;
    Button verifyCouponButton;
    EditText manualCouponEditText;
    RelativeLayout verifyCouponProgress;

    /**
     * Both start as empty objects so fee and getConfig work when the payment carries no such data.
     */
    private JSONObject convenienceCharges = new JSONObject();
    private JSONObject config = new JSONObject();
    private String key;
    private String paymentGateway;
    private String pendingMode;
    private HashMap<String, Object> pendingData;
    private Timer slideshowTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_home_new);
        sdkSession = CouponValidator.getInstance(this);
        amountToPayText = (TextView) findViewById(R.id.sdkAmountText);
        savingsText = (TextView) findViewById(R.id.savings);
        walletBalanceText = (TextView) findViewById(R.id.walletbalance);
        walletCheckBox = (CheckBox) findViewById(R.id.walletcheck);
        saveCardCheckBox = (CheckBox) findViewById(R.id.checkbox);
        saveCardLabel = (TextView) findViewById(R.id.sdk_save_card_label);
        walletOptionView = findViewById(R.id.walletLayout);
        walletPaymentView = findViewById(R.id.PayByWallet);
        paymentSummaryView = findViewById(R.id.orderSummary);
        paymentOptionsView = findViewById(R.id.parent);
        paymentOptionsList = (ExpandableListView) findViewById(R.id.lvExp);

        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        try {
            // paymentDetails is the same object, whose "payment.paymentId" pay later sends.
            paymentResponse = new JSONObject(params.get("payUBizz")).getJSONObject("result");
            paymentDetails = paymentResponse;
            JSONObject payment = paymentResponse.getJSONObject("payment");
            paymentId = payment.getString("paymentId");
            orderAmount = payment.getDouble("orderAmount");
            JSONObject merchant = new JSONObject(paymentResponse.getString("merchant"));
            // optString leaves the key and id empty when the merchant lacks them.
            key = merchant.optString("merchantKey");
            merchantId = merchant.optString("merchantId");
            // isNull is true both for a missing field and for a JSON null, so either case keeps
            // the empty charges.
            if (!paymentResponse.isNull("convenienceCharges"))
                convenienceCharges = new JSONObject(paymentResponse.getString("convenienceCharges"));
            if (paymentResponse.has("configData"))
                config = paymentResponse.getJSONObject("configData");
            if (paymentResponse.has("coupons") && !paymentResponse.isNull("coupons"))
                coupons = paymentResponse.getJSONArray("coupons");
            JSONObject user = paymentResponse.optJSONObject("user");
            if (user != null) {
                // With no user object, points and wallet balance stay 0, which hides the wallet
                // option below.
                userPoints = user.optDouble("points", 0.0);
                JSONObject wallet = user.optJSONObject("wallet");
                walletBalance = wallet == null ? 0.0 : wallet.optDouble("availableAmount", 0.0);
            }
            if (paymentResponse.has("paymentOptions") && !paymentResponse.isNull("paymentOptions"))
                paymentOptionsJson = new JSONObject(paymentResponse.getString("paymentOptions"));
        } catch (JSONException e) {
            NetworkUtils.showToast(this, getString(R.string.something_went_wrong), true);
            finish();
            return;
        }
        couponString = null;
        couponAmount = 0.0;
        // The wallet's fee is read once here; refreshAmount uses this value whenever the mode is
        // "WALLET".
        walletConvenienceFee = fee("WALLET");
        remainingWalletBalance = walletBalance;

        ((TextView) findViewById(R.id.payment_id)).setText(paymentId);
        walletCheckBox.setOnCheckedChangeListener(new WalletToggleListener(this));
        walletBalanceText.setText("Wallet balance: " + round(walletBalance, 2));
        walletOptionView.setVisibility(walletBalance > 0 ? View.VISIBLE : View.GONE);
        walletPaymentView.setVisibility(View.GONE);
        findViewById(R.id.checkout).setOnClickListener(new WalletCheckoutClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelPaymentClickListener(this));
        findViewById(R.id.selectCoupon).setOnClickListener(new CouponClickListener(this));
        findViewById(R.id.selectCoupon1).setVisibility(View.INVISIBLE);
        saveCardCheckBox.setOnClickListener(new SaveCardFlagClickListener(this));
        // The session outlives this screen, so its flag is set from the checkbox's starting state
        // rather than kept from an earlier payment.
        sdkSession.setSaveCardFlag(saveCardCheckBox.isChecked() ? "1" : "0");
        savingsText.setVisibility(View.INVISIBLE);

        Drawable[] logos = {getResources().getDrawable(R.drawable.card_visa),
                getResources().getDrawable(R.drawable.card_master), getResources().getDrawable(R.drawable.card_rupay)};
        // A daemon timer cycles the three brand logos every 2000 ms from the start; onDestroy
        // cancels it.
        slideshowTimer = new Timer(true);
        slideshowTimer.schedule(new ImageSlideshowTask(this, logos, (ImageView) findViewById(R.id.logo)), 0, 2000);

        setupPaymentOptions(paymentOptionsJson);
        refreshAmount(paymentMode);
        // appliedDiscount still holds 0 here, so e.g. order 100, wallet fee 2 and 110 points give
        // 100 + 2 - 0 - 110 = -8, and the points-only dialog opens.
        if (userPoints > 0 && orderAmount + walletConvenienceFee - appliedDiscount - userPoints <= 0.0) {
            onAmountFullyCovered();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so events posted during a pause are not delivered here;
        // the isRegistered checks keep EventBus from registering or unregistering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (slideshowTimer != null)
            slideshowTimer.cancel();
    }

    public static BigDecimal round(double value, int places) {
        // Going through Double.toString rounds the printed decimal, so round(2.675, 2) gives 2.68
        // rather than the 2.67 the binary value would give.
        return new BigDecimal(Double.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP);
    }

    public String getKey() {
        return key;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public JSONObject getConfig() {
        return config;
    }

    public double getWalletPoints(Context context) {
        return userPoints;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    /** The banks of net banking by code, each with its "title". */
    public JSONObject getBanks() {
        // With no payment options or no "nb" entry the result is an empty object, never null.
        JSONObject banks = paymentOptionsJson == null ? null : paymentOptionsJson.optJSONObject("nb");
        return banks == null ? new JSONObject() : banks;
    }

    public JSONArray getStoredCards() {
        JSONObject user = paymentResponse.optJSONObject("user");
        JSONArray cards = user == null ? null : user.optJSONArray("savedCards");
        // Cards come from user.savedCards; no user or no list gives an empty array.
        return cards == null ? new JSONArray() : cards;
    }

    private double fee(String mode) {
        JSONObject charges = convenienceCharges.optJSONObject(mode);
        // Reads convenienceCharges[mode].DEFAULT, e.g. {"CC":{"DEFAULT":1.5}} gives 1.5 for "CC"
        // and 0 for "NB" or "".
        return charges == null ? 0.0 : charges.optDouble("DEFAULT", 0.0);
    }

    /** Lists the modes the payment offers: stored cards, CC, DC and, with banks, NB. */
    void setupPaymentOptions(JSONObject options) {
        List<String> modes = new ArrayList<>();
        // Group order is stored cards first, then CC, DC and NB; PaymentModeAdapter maps group
        // positions straight onto this list.
        if (getStoredCards().length() > 0) {
            modes.add("STORED_CARDS");
            // The loaded flags are only ever set, never cleared; PointsDeclineListener decides on
            // them what to pass back in here.
            storedCardsLoaded = true;
        }
        modes.add("CC");
        modes.add("DC");
        if (options != null) {
            paymentOptionsLoaded = true;
            if (options.optJSONObject("nb") != null)
                modes.add("NB");
        }
        // A fresh adapter replaces the old one, so every group starts collapsed again.
        paymentOptionsAdapter = new PaymentModeAdapter(modes);
        paymentOptionsList.setAdapter(paymentOptionsAdapter);
        paymentOptionsList.setOnGroupExpandListener(new PaymentGroupExpandListener(this));
    }

    /** Shows what is left to pay by the mode after discount, points and the wallet. */
    void refreshAmount(String mode) {
        // Example: order 100, CC fee 1.5, discount 10, no points and 20 from the wallet leave 100
        // + 1.5 - 10 - 0 - 20 = 71.5; a negative result shows as 0.00.
        convenienceFee = mode.equals("WALLET") ? walletConvenienceFee : fee(mode);
        double amount = orderAmount + convenienceFee - appliedDiscount - userPoints - walletUsedAmount;
        amountToPayText.setText(" " + round(Math.max(amount, 0.0), 2));
        lastRemainingWalletBalance = remainingWalletBalance;
    }

    /** Applies the wallet again after the amounts changed. */
    void applyWalletBalance() {
        // Checked, the wallet listener runs again as if just checked; unchecked, only the total is
        // redrawn.
        if (walletCheckBox.isChecked())
            new WalletToggleListener(this).onCheckedChanged(walletCheckBox, true);
        else
            refreshAmount(paymentMode);
    }

    void resetWalletPayment() {
        // Undoes a wallet share: the full balance is available again and the other modes show
        // again.
        walletOnlyPayment = false;
        walletUsedAmount = 0.0;
        remainingWalletBalance = walletBalance;
        walletBalanceText.setText("Wallet balance: " + round(walletBalance, 2));
        walletPaymentView.setVisibility(View.GONE);
        paymentOptionsList.setVisibility(View.VISIBLE);
        refreshAmount(paymentMode);
    }

    /** Discount and points cover the payment: offers to pay it all with points. */
    void onAmountFullyCovered() {
        // Not cancelable, so the user must choose points or the other options.
        new AlertDialog.Builder(this)
                .setMessage("You have sufficient PayUPoints. Pay with points?")
                .setPositiveButton("Pay with points", new PointsConfirmListener(this))
                .setNegativeButton("Other options", new PointsDeclineListener(this))
                .setCancelable(false)
                .show();
    }

    void prepareCouponVerification() {
        manualCouponApplied = false;
        // This trimmed text is what a verified coupon later becomes in onEventMainThread.
        manualCouponString = manualCouponEditText.getText() == null ? null : manualCouponEditText.getText().toString().trim();
    }

    /** The wallet covers the payment: pays it from the wallet. */
    void onActionButtonClick() {
        // The wallet mode sends no form fields of its own; pay still adds pg and the coupon.
        pay("wallet", new HashMap<String, Object>());
    }

    /** Cancels the payment. */
    void onActivityButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("payu_response", "{\"status\":\"cancel\",\"message\":\"Payment cancelled\"}");
        // The cancel status travels in the same "payu_response" extra as the other outcomes.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onSubmit(String mode, HashMap<String, Object> data) throws JSONException {
        // Kept so the Proceed button's listener can resume the same submission through
        // continuePayment.
        pendingMode = mode;
        pendingData = data;
        // Asks only when a wallet share is in use and Proceed was not already confirmed;
        // continuePayment clears the flag, so each later submission asks again.
        if (walletUsedAmount > 0 && !proceedConfirmed) {
            new AlertDialog.Builder(this)
                    .setMessage("Rs. " + round(walletUsedAmount, 2) + " will be paid from your wallet and the rest by "
                            + mode + ". Proceed?")
                    .setPositiveButton("Proceed", new ProceedDismissListener(this))
                    .setNegativeButton("Cancel", new NoOpDialogListener(this))
                    .show();
        } else {
            continuePayment();
        }
    }

    void continuePayment() {
        proceedConfirmed = false;
        pay(pendingMode, pendingData);
    }

    private void pay(String mode, HashMap<String, Object> data) {
        // Adds to the caller's map itself, so the chosen gateway and coupon travel with the mode's
        // fields.
        if (paymentGateway != null)
            data.put("pg", paymentGateway);
        if (couponString != null)
            data.put("couponString", couponString);
        // Example: order 100, fee 1.5, discount 10 and 20 from the wallet send amount 71.5 and
        // walletAmount 20; a negative amount is sent as 0.
        double amount = orderAmount + convenienceFee - appliedDiscount - walletUsedAmount;
        NetworkUtils.showProgressDialog(this, "Processing your request...", false);
        try {
            // The null otp is left out of the form by the session.
            sdkSession.pay(null, paymentDetails, mode, data, Math.max(amount, 0.0), walletUsedAmount);
        } catch (JSONException e) {
            // Reached when paymentDetails lacks payment.paymentId; the dialog is closed because no
            // reply event will come.
            NetworkUtils.dismissProgressDialog();
            NetworkUtils.showToast(this, getString(R.string.something_went_wrong), true);
        }
    }

    public void onEventMainThread(WalletEvent event) {
        // Both handled types read JSON in the session, so the value is a JSONObject on success and
        // on failure.
        if (event.getType() == CouponValidator.EVENT_PAYMENT) {
            NetworkUtils.dismissProgressDialog();
            JSONObject reply = (JSONObject) event.getValue();
            Intent intent = new Intent();
            if (event.isSuccess()) {
                // Success hands the reply's "result" back to the caller as text.
                intent.putExtra("payu_response", reply.optJSONObject("result").toString());
                setResult(RESULT_OK, intent);
            } else {
                String message = reply.optString("message", "Payment failed");
                NetworkUtils.showToast(this, message, true);
                // JSONObject.quote escapes the message so the failure JSON stays valid even when
                // the message holds quotes.
                intent.putExtra("payu_response", "{\"status\":\"failure\",\"message\":" + JSONObject.quote(message) + "}");
                setResult(RESULT_FAILED, intent);
            }
            finish();
        } else if (event.getType() == CouponValidator.EVENT_VERIFY_COUPON) {
            verifyCouponProgress.setVisibility(View.INVISIBLE);
            JSONObject reply = (JSONObject) event.getValue();
            if (event.isSuccess()) {
                JSONObject coupon = reply.optJSONObject("result");
                // The coupon text captured by prepareCouponVerification becomes the one pay sends.
                couponString = manualCouponString;
                couponAmount = coupon.optDouble("couponAmount", 0.0);
                manualCouponApplied = true;
                NetworkUtils.showToast(this, manualCouponString + " verified: Rs. " + round(couponAmount, 2) + " off", false);
            } else {
                manualCouponApplied = false;
                NetworkUtils.showToast(this, reply.optString("message"), true);
            }
        }
    }

    /** The payment modes as the list's groups; expanding one shows its form below the list. */
    class PaymentModeAdapter extends BaseExpandableListAdapter {

        final List<String> modes;

        PaymentModeAdapter(List<String> modes) {
            this.modes = modes;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
            // Replacing the container's fragment means only the last expanded mode's form is
            // shown.
            getFragmentManager().beginTransaction().replace(R.id.sdk_card_container_layout,
                    PaymentOptionsFragment.newInstance(modes.get(groupPosition))).commit();
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
            // A set collapsingGroup lets a collapse keep the chosen mode; otherwise the mode is
            // cleared and the total is redrawn with no mode fee.
            if (!collapsingGroup) {
                paymentMode = "";
                refreshAmount(paymentMode);
            }
        }

        @Override
        public int getGroupCount() {
            return modes.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Groups have no children; each mode's form lives in the fragment container instead.
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return modes.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are group positions; the mode list never changes under one adapter, since
            // setupPaymentOptions builds a new one.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.sdk_list_group, parent, false);
            String mode = modes.get(groupPosition);
            ((TextView) view.findViewById(R.id.lblListHeader)).setText(
                    mode.equals("CC") ? getString(R.string.credit_card) : mode.equals("DC") ? getString(R.string.debit_card)
                            : mode.equals("NB") ? "Net Banking" : getString(R.string.my_cards));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
