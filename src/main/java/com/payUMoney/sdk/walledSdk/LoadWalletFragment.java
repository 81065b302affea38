/*
 * Shows the wallet top-up screen: order amount, convenience charges, cash back, wallet balance and
 * the shortfall to load, plus an optional OTP row. PayClickListener asks CouponValidator to load
 * the shortfall. The outcome returns as an EVENT_LOAD_WALLET WalletEvent, which this fragment
 * receives only while registered on the EventBus between onStart and onStop. Success hands the
 * response to SdkHomeActivityNew. Failures are sorted by message text into an OTP retry, a retry
 * result for the activity, or the logout screen. The activity field is set in onCreateView, and
 * onViewCreated and every listener depend on it.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.SdkHomeActivityNew;
import com.payUMoney.sdk.WalletEvent;
import com.payUMoney.sdk.utils.NetworkUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;

public class LoadWalletFragment extends BaseWalletFragment {

    private HashMap<String, String> walletParams;
    private TextView amountToPayView;
    private TextView walletBalanceView;
    private TextView balancePaymentView;
    private TextView orderAmountView;
    private double amountDue;
    private RelativeLayout otpLayout;
    private TextView convenienceChargesView;
    private TextView cashBackView;
    private TextView resendView;
    private BroadcastReceiver smsReceiver;
    /**
     * Request code for SdkHomeActivityNew, also used when a retryable failure is passed to the
     * activity.
     */
    public final int loginRequestCode = 3;
    private final int resultCodeRetry = 90;
    /**
     * Finds the first run of six digits in an SMS; the leading group can match empty, so the
     * digits may sit anywhere, e.g. "Your verification code is 482913" yields "482913".
     */
    public Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
    private final int statusIdle = 0;
    private final int statusProcessing = 1;
    private final int statusSuccess = 2;
    private final int statusFailed = 3;
    /**
     * Copied from the activity in onCreateView; it decides whether the OTP row shows, whether the
     * pay button starts disabled and whether the typed OTP is sent.
     */
    boolean otpRequired = false;

    Button payButton;
    AutoCompleteTextView otpInput;
    WalletSdkLoginSignUpActivity activity;

    /**
     * Goes through Double.toString before rounding half up, so 10.005 becomes BigDecimal 10.005
     * and then 10.01, whereas new BigDecimal(10.005) would hold the binary expansion 10.00499...
     * and round to 10.00.
     */
    public static BigDecimal formatAmount(double amount, int digits) {
        return new BigDecimal(Double.toString(amount)).setScale(digits, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Disabling shows the processing text and posts a ResendDelayRunnable that calls this with
     * true 2000 ms later; enabling posts nothing, so each disable is followed by one re-enable.
     */
    void setResendEnabled(boolean retryEnabled) {
        resendView.setText(retryEnabled ? activity.getResources().getString(AppResources.String.retry_otp)
                : activity.getResources().getString(AppResources.String.processing));
        resendView.setEnabled(retryEnabled);
        if (!retryEnabled) {
            new Handler().postDelayed(new ResendDelayRunnable(this), 2000);
        }
    }

    /**
     * Empties the whole back stack, then replaces the container with a LogoutFragment carrying the
     * blockedUser flag; clear only decides whether the custom animations apply.
     */
    private void showBlockedUserScreen(boolean clear, boolean blockedUser) {
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (clear) {
            fragmentTransaction.setCustomAnimations(AppResources.Anim.pop_enter, AppResources.Anim.pop_exit, AppResources.Anim.enter, AppResources.Anim.exit);
        }
        LogoutFragment logoutFragment = new LogoutFragment();
        Bundle args = new Bundle();
        args.putBoolean("blockedUser", blockedUser);
        logoutFragment.setArguments(args);

        fragmentTransaction.replace(AppResources.Id.wallet_login_signup_fragment_container, logoutFragment, LogoutFragment.class.getName());
        fragmentTransaction.commit();
        NetworkUtils.dismissProgressDialog();
    }

    /**
     * Total minus the stored wallet balance, e.g. total 500 and stored "120.5" give 379.5; the
     * stored value must parse as a double or this throws.
     */
    final double getWalletShortfall() {
        return activity.getTotalAmount() - Double.parseDouble(SharedPrefsUtil.getString(activity, "wallet_balance"));
    }

    /**
     * Hides the keyboard through the focused view's window token; when nothing has focus, a fresh
     * unattached View stands in, and its token is null.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Passes the response as a string under "payUBizz" inside the "params" map and the shortfall
     * as "amount"; the result returns to the activity under loginRequestCode.
     */
    public void launchSdkHome(JSONObject response) {

        //Launch Home Activity
        HashMap<String, String> pHashMap = new HashMap<>();
        pHashMap.put("payUBizz", response.toString());
        double walletBalance = Double.parseDouble(SharedPrefsUtil.getString(activity, "wallet_balance"));
        Intent t = new Intent(activity, SdkHomeActivityNew.class);
        t.putExtra("params", pHashMap);
        t.putExtra("amount", activity.getTotalAmount() - walletBalance);
        activity.startActivityForResult(t, loginRequestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a WalletSdkLoginSignUpActivity or this cast throws.
        activity = (WalletSdkLoginSignUpActivity) getActivity();
        walletParams = activity.getWalletParams();
        otpRequired = activity.isOtpRequired();
        return inflater.inflate(AppResources.Layout.walletsdk_load_wallet_fragment, container, false);
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name; events of
     * other types are ignored.
     */
    public void onEventMainThread(WalletEvent event) {
        if (event.getType() == CouponValidator.EVENT_LOAD_WALLET) {
            if (event.isSuccess()) {
                JSONObject response = (JSONObject) event.getValue();
                launchSdkHome(response);
            } else {
                if (event.getValue() != null) {
                    String eventMessage = (String) event.getValue();
                    NetworkUtils.showToast(activity, eventMessage, true);
                    NetworkUtils.dismissProgressDialog();
                    // Failure messages are matched by case-sensitive substring in this order, and
                    // the first match wins.
                    if (eventMessage.contains("Invalid verification code. Please try again") ||
                            eventMessage.contains("code has expired")) {

                        // With the OTP field showing, the button stays disabled until a new code
                        // is typed; without it the user can retry at once.
                        if (otpInput.getVisibility() == View.VISIBLE) {
                            otpInput.setText("");
                            otpInput.requestFocus();
                            payButton.setEnabled(false);
                        } else
                            payButton.setEnabled(true);
                        payButton.setText(AppResources.String.verify_and_load);
                    } else if (eventMessage.contains("something went wrong") || eventMessage.contains("gguid")) {
                        // Calls the activity's onActivityResult directly with the retry code and
                        // the message under "result".
                        Intent intent = new Intent();
                        intent.putExtra("result", event.getValue().toString());
                        activity.onActivityResult(loginRequestCode, resultCodeRetry, intent);
                    } else if (eventMessage.contains("risk")) {
                        showBlockedUserScreen(true, true);
                    } else {
                        showBlockedUserScreen(true, false);
                    }
                } else {
                    NetworkUtils.showToast(activity, getString(AppResources.String.something_went_wrong), true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the SMS receiver is live only while the fragment is resumed.
        if (activity != null) {
            if (smsReceiver != null)
                activity.unregisterReceiver(smsReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        if (activity != null) {
            if (activity.isOtpAutoRead()) {
                smsReceiver = new SmsReceiver(this);
                // Registered only when OTP auto-read is on, and only senders holding BROADCAST_SMS
                // can deliver to it.
                activity.registerReceiver(smsReceiver, intentFilter, "android.permission.BROADCAST_SMS", null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NetworkUtils.dismissProgressDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payButton = (Button) view.findViewById(AppResources.Id.pay_button);

        if (otpRequired) {
            payButton.setText(AppResources.String.verify_and_load);
            payButton.setEnabled(false);
        } else {
            payButton.setText(getString(AppResources.String.load_and_pay));
            payButton.setEnabled(true);
        }

        resendView = (TextView) view.findViewById(AppResources.Id.resend);
        resendView.setOnClickListener(new ResendOtpClickListener(this));
        amountDue = activity.getTotalAmount() - Double.parseDouble(SharedPrefsUtil.getString(activity, "wallet_balance"));
        amountToPayView = (TextView) view.findViewById(AppResources.Id.amount_to_pay);
        walletBalanceView = (TextView) view.findViewById(AppResources.Id.wal_bal);
        balancePaymentView = (TextView) view.findViewById(AppResources.Id.balance_payment);
        orderAmountView = (TextView) view.findViewById(AppResources.Id.order_amount_value);
        convenienceChargesView = (TextView) view.findViewById(AppResources.Id.convenience_charges_value);
        cashBackView = (TextView) view.findViewById(AppResources.Id.cash_back_value);
        // The total is shown as the raw double; the other amounts are rounded to two decimals
        // through formatAmount.
        amountToPayView.setText("\u20b9 " + activity.getTotalAmount());
        walletBalanceView.setText("\u20b9 " + formatAmount(Double.parseDouble(SharedPrefsUtil.getString(activity, "wallet_balance")), 2));
        balancePaymentView.setText("\u20b9 " + formatAmount(getWalletShortfall(), 2));
        // The order amount excludes convenience charges, e.g. total 510 with charges 10 shows
        // 500.00.
        orderAmountView.setText("\u20b9 " + formatAmount(activity.getTotalAmount() - activity.getWalletConvenienceCharges(), 2));
        convenienceChargesView.setText("\u20b9 " + formatAmount(activity.getWalletConvenienceCharges(), 2));
        // The cash-back row is hidden unless the activity reports an offer, though its value is
        // filled in either way.
        view.findViewById(AppResources.Id.cash_back_layout).setVisibility(activity.isCashBackOffer() ? View.VISIBLE : View.GONE);
        cashBackView.setText("\u20b9 " + formatAmount(activity.getCashBackAmount(), 2));
        otpLayout = (RelativeLayout) view.findViewById(AppResources.Id.otpPayment);

        if (otpRequired)
            otpLayout.setVisibility(View.VISIBLE);
        else
            otpLayout.setVisibility(View.GONE);

        otpInput = (AutoCompleteTextView) view.findViewById(AppResources.Id.otp);
        otpInput.addTextChangedListener(new OtpTextWatcher(this));
        payButton.setOnClickListener(new PayClickListener(this));
        activity.refreshOptionsMenu();

    }
}
