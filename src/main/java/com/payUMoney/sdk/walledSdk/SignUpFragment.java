/*
 * Collects a phone number, and an email depending on the activity's ab version, and asks
 * CouponValidator to sign up and send an OTP. The reply arrives as an EVENT_SEND_OTP WalletEvent,
 * received while registered on the EventBus between onStart and onStop. Success stores the entered
 * details in shared preferences and pushes OtpVerifyFragment onto the back stack. Failure maps the
 * error code to a message; in variant "B" it can reveal the email field and set emailRequired, so
 * later submits include the email. The done button is disabled while a request is pending and
 * re-enabled on either outcome.
 */
package com.payUMoney.sdk.walledSdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.SdkConfig;
import com.payUMoney.sdk.WalletEvent;
import com.payUMoney.sdk.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;

public class SignUpFragment extends BaseWalletFragment {
    /**
     * Set in onViewCreated; the event handler and submit path use it without a null check.
     */
    WalletSdkLoginSignUpActivity activity;
    Button doneButton;
    AutoCompleteTextView phoneInput;
    AutoCompleteTextView emailInput;
    private TextView emailLabel;
    /**
     * Becomes true only after a 2010014 reply in variant "B"; it keeps the email views visible and
     * makes submits send the email.
     */
    private boolean emailRequired = false;
    private TextView tosView;
    public static final String LOG_TAG = "---alex---" + SignUpFragment.class.getSimpleName();

    /**
     * Shows the message as a toast, then moves focus to the field at fault.
     */
    public void showErrorAndFocus(View view, String errMsg) {
        NetworkUtils.showToast(activity, errMsg, true);
        view.requestFocus();
    }

    /**
     * Uses the same focus-token approach as LoadWalletFragment.hideKeyboard, with a fresh View
     * standing in when nothing has focus.
     */
    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Proceeds when the phone starts with a digit of '6' or higher, e.g. "9876543210" passes and
     * "5876543210" gets the invalid-number toast.
     */
    public void submitSignUp() {
        if (phoneInput.getText() == null || phoneInput.getText().toString().charAt(0) >= '6') {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // Variant "B" sends the email only once emailRequired is set and stores just the
                // phone on the activity. Other variants always send and store both, which
                // ResendOtpClickListener reads back for a resend.
                if (activity.getAbVersion().equals("B")) {
                    if (emailRequired && emailInput.getText() != null) {
                        CouponValidator.getInstance(activity).signUp(emailInput.getText().toString(), phoneInput.getText().toString(), activity.getMerchantKey());
                    } else {
                        CouponValidator.getInstance(activity).signUp(null, phoneInput.getText().toString(), activity.getMerchantKey());
                    }
                    activity.setPhone(phoneInput.getText().toString());
                } else {
                    CouponValidator.getInstance(activity).signUp(emailInput.getText().toString(), phoneInput.getText().toString(), activity.getMerchantKey());
                    activity.setEmail(emailInput.getText().toString());
                    activity.setPhone(phoneInput.getText().toString());
                }
                // Stays disabled until the EVENT_SEND_OTP reply arrives.
                setDoneEnabled(false);
            } else {
                NetworkUtils.showToast(activity,
                        getString(AppResources.String.disconnected_from_internet), true);
                doneButton.requestFocus();
            }
        } else {
            NetworkUtils.showToast(activity, "Please Enter Valid Phone Number.", true);
            phoneInput.requestFocus();
        }
    }

    /**
     * Shows the proceed label when enabled and the please-wait label while a request is pending.
     */
    void setDoneEnabled(boolean doneEnabled) {
        doneButton.setText(doneEnabled ? AppResources.String.proceed_to_otp_verification : AppResources.String.please_wait);
        doneButton.setEnabled(doneEnabled);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout.walletasdk_activity_signup, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the email requirement that a 2010014 reply may have set.
        emailRequired = false;
    }

    /**
     * EventBus calls this on the main thread; only send-OTP events are handled.
     */
    public void onEventMainThread(WalletEvent event) {

        if (event.getType() == CouponValidator.EVENT_SEND_OTP) {
            if (event.isSuccess()) {
                if (event != null && event.getValue() != null) {
                    String s = event.getValue().toString();
                    NetworkUtils.showToast(activity, s, false);
                }
                // The email is saved only when it was collected: always in variant "A", and in
                // variant "B" once emailRequired is set. "username" below is written from the
                // email field in every case.
                if (emailRequired || activity.getAbVersion().equals("A")) {
                    SharedPrefsUtil.putString(activity, "email", emailInput.getText().toString());
                    SharedPrefsUtil.putBoolean(activity, "email_needed_for_new_user", emailRequired);
                }
                SharedPrefsUtil.putString(activity, "phone", phoneInput.getText().toString());
                SharedPrefsUtil.putString(activity, "username", emailInput.getText().toString());
                // OtpVerifyFragment replaces this screen and is added to the back stack, so going
                // back returns here.
                FragmentTransaction f = activity.getSupportFragmentManager().beginTransaction();
                f.setCustomAnimations(AppResources.Anim.enter, AppResources.Anim.exit, AppResources.Anim.pop_enter, AppResources.Anim.pop_exit);
                OtpVerifyFragment otpVerifyFragment = new OtpVerifyFragment();
                f.replace(AppResources.Id.wallet_login_signup_fragment_container, otpVerifyFragment, OtpVerifyFragment.class.getName());
                f.addToBackStack(OtpVerifyFragment.class.getName());
                f.commit();
                // The button is re-enabled a second later, so returning from the OTP screen finds
                // it usable.
                new Handler().postDelayed(new SignUpDoneRunnable(this), 1000);
            } else {
                try {
                    if (event.getValue() != null) {
                        JSONObject jsonObject;
                        // A failure value must be a JSONObject; any other type throws and falls
                        // into the catch with the generic message.
                        jsonObject = (JSONObject) event.getValue();
                        // Missing keys default to "XYZ", so a reply without errorCode reaches the
                        // default branch and shows its message, or "XYZ" if that is missing too.
                        String errorCode = jsonObject.optString("errorCode", "XYZ");
                        String message = jsonObject.optString("message", "XYZ");
                        switch (errorCode) {
                            // Focus goes back to the phone field along with the conflict message.
                            case "2010006":
                                phoneInput.requestFocus();
                                NetworkUtils.showToast(activity, "Some other wallet registered with this email!\n" +
                                        "Please use a different number or email.", true);
                                break;

                            case "2010013":
                                NetworkUtils.showToast(activity, "Invalid Email.Please check!", true);
                                break;
                            // Only variant "B" reveals the email, label and terms views and sets
                            // emailRequired, so the next submit carries the email; other variants
                            // just show the toast.
                            case "2010014":
                                NetworkUtils.showToast(activity, "Register using email ID", true);
                                if (activity.getAbVersion().equals("B")) {
                                    emailInput.setVisibility(View.VISIBLE);
                                    emailLabel.setVisibility(View.VISIBLE);
                                    tosView.setVisibility(View.VISIBLE);
                                    emailInput.setFocusable(true);
                                    emailInput.requestFocus();
                                    emailRequired = true;
                                }
                                break;
                            default:
                                NetworkUtils.showToast(activity, message, true);
                                break;
                        }
                    } else
                        NetworkUtils.showToast(activity, getString(AppResources.String.something_went_wrong), true);
                    // Every failure path re-enables the button so the user can submit again.
                    setDoneEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkUtils.showToast(activity, getString(AppResources.String.something_went_wrong), true);
                    setDoneEnabled(true);
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onStop();
        // Dismisses any progress dialog still showing when the screen pauses.
        NetworkUtils.dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a double registration, which EventBus rejects; onStop removes it.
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
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (WalletSdkLoginSignUpActivity)
                getActivity();
        emailInput = (AutoCompleteTextView) view.findViewById(AppResources.Id.email);
        emailLabel = (TextView) view.findViewById(AppResources.Id.label_email);
        tosView = (TextView) view.findViewById(AppResources.Id.tos_n_privacy);
        // In variant "B" the email views stay hidden until emailRequired is set; any other variant
        // shows and focuses them.
        if (activity.getAbVersion().equals("B")) {
            if (!emailRequired) {
                emailInput.setVisibility(View.GONE);
                emailLabel.setVisibility(View.GONE);
                tosView.setVisibility(View.GONE);
            }
        } else {
            emailInput.setVisibility(View.VISIBLE);
            emailLabel.setVisibility(View.VISIBLE);
            emailInput.setFocusable(true);
            emailInput.requestFocus();
            tosView.setVisibility(View.VISIBLE);
        }

        // Suggestions come from device accounts whose names match SdkConfig.EMAIL_PATTERN. The
        // HashSet drops duplicate names before they fill the dropdown adapter.
        if (emailInput != null && emailInput.getVisibility() == View.VISIBLE) {
            Account[] accounts =
                    AccountManager.get(activity).getAccounts();
            Set emailSet = new HashSet<>();
            for (Account account : accounts) {
                if (SdkConfig.EMAIL_PATTERN.matcher(account.name)
                        .matches()) {
                    emailSet.add(account.name);
                }
            }
            ArrayList<String> emailarray = new ArrayList<>(
                    emailSet);
            emailInput.setAdapter(new ArrayAdapter<>(
                    activity, android.R.layout.simple_dropdown_item_1line, emailarray));
            emailInput.setOnTouchListener(new EmailDropdownTouchListener(this));

            // A previously saved email prefills the field.
            String emailDefault = SharedPrefsUtil.getString(activity, "email");

            if (NetworkUtils.isNotEmpty(emailDefault))
                emailInput.setText(emailDefault);
        }

        phoneInput = (AutoCompleteTextView) view.findViewById(AppResources.Id.phone_number);
        doneButton = (Button) view.findViewById(AppResources.Id.done);
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new DoneClickListener(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

        // A saved phone is prefilled with the cursor at its end and focus on the field.
        String phone = SharedPrefsUtil.getString(activity, "phone");
        if (phoneInput != null && NetworkUtils.isNotEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
            phoneInput.requestFocus();
        }
        // Makes the links in the terms text respond to taps.
        tosView.setMovementMethod(LinkMovementMethod.getInstance());
        activity.refreshOptionsMenu();
    }
}
