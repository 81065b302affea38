/*
 * Runs the verify-then-fetch flow behind the OTP screen. onCreateView loads the stored email and
 * phone, builds the views and attaches ActivateClickListener, OtpVerifyResendClickListener and
 * OtpTextWatcher, which work directly on this fragment's package-private fields. onResume
 * registers with EventBus and, when auto-read is on, an SMS receiver that fills otpField. Results
 * of verifyOtp, fetchUserDetails and signUp return through onEventMainThread: a verified OTP
 * triggers a user-details fetch, and a successful fetch moves on through proceedToPayment.
 */
package com.payUMoney.sdk.walledSdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.WalletEvent;
import com.payUMoney.sdk.utils.NetworkUtils;

/**
 * Screen for entering the six-digit OTP during login or sign-up. It reacts to WalletEvent results
 * and can fill the OTP from an incoming SMS when activity.isOtpAutoRead() is true.
 */
public class OtpVerifyFragment extends BaseWalletFragment {
    /**
     * Host activity, set in onCreateView; null until then, which is why onPause and onResume check
     * it.
     */
    WalletSdkLoginSignUpActivity activity;
    ProgressBar progressBar;
    Button activateButton;
    TextView infoView;
    /**
     * Public so the listeners and OtpVerifySmsReceiver can change them; the receiver writes the
     * code into otpField.
     */
    public TextView resendView;
    public EditText otpField;
    /**
     * Both are reassigned from SharedPrefsUtil in onCreateView; a null email makes
     * ActivateClickListener verify by phone alone.
     */
    String email, phone = null;
    CouponValidator apiClient;
    private HashMap<String, String> sessionData;
    /**
     * Finds the first run of six digits anywhere, since the empty alternative matches at any
     * position: in "verification code 482913" find() yields "482913", and in "1234567" it yields
     * "123456".
     */
    public Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
    private BroadcastReceiver smsReceiver;

    /**
     * Passing false shows the processing text and disables the link; ShowResendDelayedRunnable
     * calls it with true one second after a send succeeds.
     */
    final void setResendEnabled(boolean enabled) {
        resendView.setText(enabled ? activity.getResources().getString(AppResources.String.retry_otp) : activity.getResources().getString(AppResources.String.processing));
        resendView.setEnabled(enabled);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a throwaway View supplies the window token, avoiding a null
        // dereference.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes, but onCreateView
        // still runs again and reloads them.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(AppResources.Layout.walletsdk_fragment_otpverify_signup_login, container, false);

        activity = (WalletSdkLoginSignUpActivity) getActivity();
        // Verify, fetch and sign-up requests go through apiClient, and their results arrive as
        // WalletEvents in onEventMainThread.
        apiClient = CouponValidator.getInstance(activity);
        sessionData = activity.getWalletParams();
        email = SharedPrefsUtil.getString(activity, "email");
        phone = SharedPrefsUtil.getString(activity, "phone");
        // This flag is handed to OtpVerifyResendClickListener. It decides whether resend requests
        // include the email.
        boolean resend = SharedPrefsUtil.getBoolean(activity, "email_needed_for_new_user");

        resendView = (TextView) layout.findViewById(AppResources.Id.resend);
        otpField = (EditText) layout.findViewById(AppResources.Id.otp);
        activateButton = (Button) layout.findViewById(AppResources.Id.activate);
        infoView = (TextView) layout.findViewById(AppResources.Id.info);
        progressBar = (ProgressBar) layout.findViewById(AppResources.Id.pbwaitotp);

        // Activate starts disabled, and its label is set to the same activate string that
        // ActivateClickListener compares against before verifying.
        activateButton.setEnabled(false);
        activateButton.setText(getString(AppResources.String.activate));
        otpField.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        infoView.setText(getString(AppResources.String.waiting_for_otp));

        resendView.setOnClickListener(new OtpVerifyResendClickListener(this, resend));
        activateButton.setOnClickListener(new ActivateClickListener(this));
        otpField.addTextChangedListener(new OtpTextWatcher(this));

        activity.refreshOptionsMenu();

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deregisters from the bus only when EventBus.getDefault().isRegistered(this) reports a registration, matching the
        // check in onResume.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Branches on walletEvent.getType(): 46, 40 and 48 are handled and any other value is ignored. The
     * failure branches of 46 and 40 clear the OTP, hide progress, disable Activate and re-enable
     * resend.
     */
    public void onEventMainThread(WalletEvent walletEvent) {
        if (walletEvent.getType() == CouponValidator.EVENT_VERIFY_OTP) {
            if (walletEvent.isSuccess()) {
                // A verified OTP leads straight to the user-details request, whose result returns
                // in the next branch.
                apiClient.fetchUserDetails(activity.getMerchantKey());
            } else {
                // A failed verify clears the field and disables Activate, so a new code must be
                // entered.
                otpField.setText("");
                progressBar.setVisibility(View.GONE);
                activateButton.setEnabled(false);
                infoView.setText("Incorrect Otp entered...");
                resendView.setEnabled(true);
                // On a code-46 failure, getValue() must be a non-null String, because contains() is
                // called on it with no null check.
                String message = (String) walletEvent.getValue();
                // This error sends the user back to sign-up instead of retrying the OTP.
                if (message.contains("wallet already exists")) {
                    NetworkUtils.showToast(activity, message, true);
                    activity.showSignUpFragment(true);

                } else if (message.contains("something") || message.contains("gguid")) {
                    NetworkUtils.showToast(activity, getString(AppResources.String.something_went_wrong), true);

                } else {
                    NetworkUtils.showToast(activity, walletEvent.getValue().toString(), true);
                }
            }
        } else if (walletEvent.getType() == CouponValidator.EVENT_USER_DETAILS) {
            if (walletEvent.isSuccess()) {
                NetworkUtils.showToast(activity, activity.getResources().getString(AppResources.String.login_successful), false);

                proceedToPayment();
            } else {
                otpField.setText("");
                progressBar.setVisibility(View.GONE);
                activateButton.setEnabled(false);
                infoView.setText("Unable to Get User Details. Please try again.");
                resendView.setEnabled(true);
                // Clears the apiClient session before the user retries.
                apiClient.resetSession();
                String message = (String) walletEvent.getValue();
                // Unlike the verify branch, a null message is handled here and gets the generic
                // toast.
                if (message == null || message.contains("something") || message.contains("gguid")) {
                    NetworkUtils.showToast(activity, getString(AppResources.String.something_went_wrong), true);

                } else {
                    NetworkUtils.showToast(activity, walletEvent.getValue().toString(), true);
                }
            }
        } else if (walletEvent.getType() != 49 && walletEvent.getType() == CouponValidator.EVENT_SEND_OTP) {
            if (walletEvent.isSuccess()) {
                if (walletEvent != null && walletEvent.getValue() != null)
                    NetworkUtils.showToast(activity, walletEvent.getValue().toString(), false);
                // Re-enables resend one second after a successful send; the Handler is created on
                // the main thread, where this method runs.
                new Handler().postDelayed(new ShowResendDelayedRunnable(this), 1000);
            } else {
                // On failure, getValue() must be a JSONObject. A missing "message" becomes "XYZ", which
                // matches neither filter and is shown as is.
                JSONObject responseJson = (JSONObject) walletEvent.getValue();

                String errorCode = responseJson.optString("errorCode", "XYZ");
                String message = responseJson.optString("message", "XYZ");

                if (message.contains("something") || message.contains("gguid")) {
                    NetworkUtils.showToast(activity, getString(AppResources.String.something_went_wrong_otp), true);
                } else {
                    NetworkUtils.showToast(activity, message, true);
                }
                // On failure, resend is re-enabled at once, without the delay.
                setResendEnabled(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, which runs only when activity.isOtpAutoRead() was true.
        if (activity != null && smsReceiver != null)
            activity.unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered(this) check stops a second registration each time the fragment resumes.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The filter is built on every resume but only used when auto-read is on.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        if (activity != null && activity.isOtpAutoRead()) {
            // A new receiver is created and registered on every resume that passes the
            // activity.isOtpAutoRead() check.
            smsReceiver = new OtpVerifySmsReceiver(this);
            activity.registerReceiver(smsReceiver, intentFilter);
        }
    }

    // Pays from the wallet when its balance covers the amount, otherwise falls back or logs out.
    private void proceedToPayment() {
        // Worked example: a stored balance of "150.00" with a total of 120.0 opens wallet payment;
        // a balance of "100.00" opens load-wallet if enabled, else a toast and
        // handleResultCode(91).
        double transactionAmount = activity.getTotalAmount();
        // Double.parseDouble throws if "wallet_balance" was never stored, since a null or
        // non-numeric string cannot be parsed.
        if (Double.parseDouble(SharedPrefsUtil.getString(activity, "wallet_balance")) >= transactionAmount) {
            activity.showWalletPaymentFragment(true);
        } else if (activity.isLoadWalletEnabled()) {
            activity.showLoadWalletFragment(true);
        } else {
            NetworkUtils.showToast(activity, "Wallet amount insufficient.", true);
            activity.handleResultCode(91);
        }
    }

    /**
     * true means waiting: waiting text, spinner shown, resend enabled; false means activating:
     * spinner hidden, resend disabled. ActivateClickListener passes false before verifying;
     * OtpVerifyResendClickListener passes true and then disables resend itself.
     */
    final void setWaitingState(boolean enabled) {
        infoView.setText(enabled ? getString(AppResources.String.waiting_for_otp) : getString(AppResources.String.activating));
        progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        resendView.setEnabled(enabled);
    }
}
