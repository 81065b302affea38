/*
 * Runs the wallet payment screen. onCreateView captures the host activity, reads whether an OTP is
 * required and pulls the "result" object of the "payUBizz" wallet param into resultJson.
 * onViewCreated then fills the amount rows and binds PaymentPayClickListener,
 * PaymentResendClickListener and PaymentOtpWatcher, which use the package-private fields. Between
 * onStart and onStop the fragment listens on EventBus, and the payment outcome in
 * onEventMainThread is handed to activity.onActivityResult. When auto-read is on, onResume
 * registers an SmsReceiver that onPause removes.
 */
package com.payUMoney.sdk.walledSdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.WalletEvent;
import com.payUMoney.sdk.utils.NetworkUtils;

public class WalletPaymentFragment extends BaseWalletFragment {

    /**
     * Passed as the request code for both success and error results forwarded to the activity.
     */
    private final int requestCode = 3;
    /**
     * Result code used in place of Activity.RESULT_OK for payment failures that are not an invalid
     * or expired code.
     */
    private final int errorResultCode = 90;
    private TextView amountToPayView;
    private TextView walBalView;
    private TextView remBalView;
    private TextView orderAmountView;
    private TextView convenienceView;
    private TextView cashBackView;
    private RelativeLayout otpLayout;
    AutoCompleteTextView otpField;
    private TextView resendView;
    Button payButton;
    /**
     * Stays null when "payUBizz" is absent, malformed or has a null "result";
     * PaymentPayClickListener then sends nothing unless an OTP is being used.
     */
    JSONObject resultJson = null;
    WalletSdkLoginSignUpActivity activity;
    /**
     * Finds the first six-digit run; in "code 905611 valid" find() gives "905611".
     */
    Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
    /**
     * Set from activity.isOtpRequired() in onCreateView; it picks the pay button label and whether
     * the OTP row is shown.
     */
    boolean verifyOtpRequired = false;
    private BroadcastReceiver smsReceiver;

    /**
     * Rounds the decimal text of the double: 10.005 becomes "10.005" and rounds half up to 10.01,
     * where new BigDecimal(10.005) would give 10.00.
     */
    public static BigDecimal formatAmount(double i, int places) {
        BigDecimal bd = new BigDecimal(Double.toString(i));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd;
    }

    /**
     * Enabled shows verify_and_pay or pay_now depending on verifyOtpRequired; disabled shows
     * please_wait. PaymentPayClickListener disables it just before paying.
     */
    final void setPayButtonState(boolean enabled) {
        payButton.setText(enabled ? activity.getString(verifyOtpRequired ? AppResources.String.verify_and_pay : AppResources.String.pay_now) : activity.getString(AppResources.String.please_wait));
        payButton.setEnabled(enabled);
    }

    private BigDecimal remainingBalance() {
        // Balance minus activity.getTotalAmount(), rounded to 2 places. For example, 500.0 - 120.5 = 379.50,
        // and a shortfall goes negative: 100.0 - 120.5 = -20.50. This throws if "wallet_balance"
        // is missing.
        return formatAmount(Double.parseDouble(SharedPrefsUtil.getString(activity, "wallet_balance")) - activity.getTotalAmount(), 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (WalletSdkLoginSignUpActivity) getActivity();
        // Raw HashMap from the activity; only the "payUBizz" entry is read here.
        HashMap sessionDataPassed = activity.getWalletParams();
        verifyOtpRequired = activity.isOtpRequired();

        try {
            // A JSONException from malformed text or a non-object "result" is printed and leaves
            // resultJson null.
            if (sessionDataPassed.containsKey("payUBizz")) {
                JSONObject payUBizz = new JSONObject(sessionDataPassed.get("payUBizz").toString());
                if (payUBizz.has("result") && !payUBizz.isNull("result")) {
                    resultJson = payUBizz.getJSONObject("result");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        View view = inflater.inflate(AppResources.Layout.wallet_payment_fragment, container, false);

        return view;
    }

    /**
     * Disabling schedules ResendDelayRunnable for 2000 ms later. Enabling schedules
     * nothing.
     */
    final void setResendState(boolean enabled) {
        // false shows the processing text and true the retry text.
        resendView.setText(enabled ? activity.getResources().getString(AppResources.String.retry_otp) : activity.getResources().getString(AppResources.String.processing));
        resendView.setEnabled(enabled);
        if (!enabled) {
            new Handler().postDelayed(new ResendDelayRunnable(this), 2000);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // A throwaway View supplies the window token when nothing has focus.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog PaymentPayClickListener left open.
        NetworkUtils.dismissProgressDialog();
    }

    /**
     * Only event code 44 is handled. On a failure with null getValue(), nothing happens, and a
     * JSONException is printed without notifying the activity.
     */
    public void onEventMainThread(WalletEvent walletEvent) {
        if (walletEvent.getType() == CouponValidator.EVENT_PAYMENT) {
            try {
                if (walletEvent.isSuccess()) {
                    Intent intent = new Intent();
                    // On success, getValue() must be JSON with a "result" object, which is forwarded as
                    // "payu_response" with RESULT_OK.
                    intent.putExtra("payu_response", new JSONObject(walletEvent.getValue().toString()).getJSONObject("result").toString());
                    // The result is delivered by calling onActivityResult on the activity
                    // directly, with requestCode 3.
                    activity.onActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else if (walletEvent.getValue() != null) {
                    String message = new JSONObject(walletEvent.getValue().toString()).optString("message", "XYZ");
                    // Invalid or expired codes keep the screen open for another try. Every other
                    // failure forwards the raw getValue() text under "result" with errorResultCode.
                    if (message.contains("Invalid verification code. Please try again") || message.contains("code has expired")) {
                        // The field is cleared and refocused, and the pay button stays disabled
                        // under the verify_and_pay label.
                        NetworkUtils.showToast(activity, message, true);
                        NetworkUtils.dismissProgressDialog();
                        otpField.setText("");
                        otpField.requestFocus();
                        payButton.setText(AppResources.String.verify_and_pay);
                        payButton.setEnabled(false);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("result", walletEvent.getValue().toString());

                        // On this path the progress dialog is left for onStop or onDestroy to
                        // dismiss.
                        activity.onActivityResult(requestCode, errorResultCode, intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume when activity.isOtpAutoRead() was true.
        if (activity != null && smsReceiver != null)
            activity.unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        if (activity != null && activity.isOtpAutoRead()) {
            // A new receiver is made on each resume; onPause unregisters it, keeping registrations
            // paired.
            smsReceiver = new SmsReceiver(this);
            activity.registerReceiver(smsReceiver, intentFilter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so events posted while the fragment is
        // stopped do not reach it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Stopping also closes any pending progress dialog.
        NetworkUtils.dismissProgressDialog();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payButton = (Button) view.findViewById(AppResources.Id.pay_button);
        // With an OTP required, paying starts disabled under the verify_and_pay label; otherwise
        // pay_now is enabled at once.
        if (verifyOtpRequired) {
            payButton.setText(AppResources.String.verify_and_pay);
            payButton.setEnabled(false);
        } else {
            payButton.setText(getString(AppResources.String.pay_now));
            payButton.setEnabled(true);
        }
        resendView = (TextView) view.findViewById(AppResources.Id.resend);
        resendView.setOnClickListener(new PaymentResendClickListener(this));
        amountToPayView = (TextView) view.findViewById(AppResources.Id.amount_to_pay);
        walBalView = (TextView) view.findViewById(AppResources.Id.wal_bal);
        remBalView = (TextView) view.findViewById(AppResources.Id.rem_bal);
        orderAmountView = (TextView) view.findViewById(AppResources.Id.order_amount_value);
        convenienceView = (TextView) view.findViewById(AppResources.Id.convenience_charges_value);
        cashBackView = (TextView) view.findViewById(AppResources.Id.cash_back_value);
        amountToPayView.setText("\u20b9 " + formatAmount(activity.getTotalAmount(), 2));
        // A stored balance of "500" displays as 500.00; a missing value throws here before
        // remainingBalance is reached.
        walBalView.setText("\u20b9 " + formatAmount(Double.parseDouble(SharedPrefsUtil.getString(activity, "wallet_balance")), 2));
        remBalView.setText("\u20b9 " + remainingBalance());
        // Order amount is the total minus convenience charges: 120.50 - 2.50 = 118.00.
        orderAmountView.setText("\u20b9 " + formatAmount(activity.getTotalAmount() - activity.getWalletConvenienceCharges(), 2));
        convenienceView.setText("\u20b9 " + formatAmount(activity.getWalletConvenienceCharges(), 2));
        // The cash-back row is hidden unless the activity reports an offer, though its text is
        // filled either way.
        view.findViewById(AppResources.Id.cash_back_layout).setVisibility(activity.isCashBackOffer() ? View.VISIBLE : View.GONE);
        cashBackView.setText("\u20b9 " + formatAmount(activity.getCashBackAmount(), 2));

        otpLayout = (RelativeLayout)view.findViewById(AppResources.Id.otpPayment);
        // The OTP row follows verifyOtpRequired, matching the pay button's starting state.
        if (verifyOtpRequired)
            otpLayout.setVisibility(View.VISIBLE);
        else otpLayout.setVisibility(View.GONE);
        otpField = (AutoCompleteTextView)view.findViewById(AppResources.Id.otp);

        otpField.addTextChangedListener(new PaymentOtpWatcher(this));

        payButton.setOnClickListener(new PaymentPayClickListener(this));
    }

}
