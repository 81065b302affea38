/*
 * Hosts the wallet sign-up, login, load-wallet and payment screens in a single fragment container
 * and returns the payment outcome to the calling activity. onCreate reads the serialized "params"
 * map and parses the JSON stored under "payUBizz" for the order amount, payment id, wallet
 * convenience charge, cashback offer and config flags. It then chooses the first screen from the
 * login state, the wallet balance and those flags, and public getters expose the parsed values.
 * Exits go through finishWithResult or handleResultCode. Both set a result Intent with a
 * "payu_response" JSON, clear the session unless one-time login is enabled, and call finish, which
 * notifies CouponValidator.
 */
package com.payUMoney.sdk.walledSdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.WalletEvent;
import com.payUMoney.sdk.utils.DebugLogger;
import com.payUMoney.sdk.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

public class WalletSdkLoginSignUpActivity extends FragmentActivity {

    /**
     * Request code handled by the first branch of onActivityResult; a result with any code other
     * than OK, cancelled or resultCodeFailed leaves the activity open.
     */
    public final int requestCodeMain = 3;


    private final int resultCodeSix = 6;
    private final int resultCodeNine = 9;
    private final int resultCodeTen = 10;

    /**
     * orderAmount plus walletConvenienceCharges is compared with walletBalance in onCreate to
     * choose between the payment screen and the load-wallet screen.
     */
    private double orderAmount = 0;
    private double walletBalance = 0;
    private double walletConvenienceCharges = 0.00d;
    /**
     * Set together with cashBackOffer only when the merchant offer type is CashBack and its amount
     * is a valid number; otherwise it stays 0.
     */
    private double cashBackAmount = 0;
    private String paymentId = "";
    private HashMap<String, String> params;
    private CouponValidator sessionManager;
    /**
     * Codes understood by handleResultCode. resultCodeInsufficient is reported to the caller as
     * resultCodeFailed, and resultCodeLogout restarts through CouponValidator without setting a
     * result.
     */
    public final int resultCodeLogout = 22;
    public final int resultCodeInsufficient = 91;
    public final int requestCodeAlt = 2;
    public final int resultCodeFailed = 90;
    private PopupWindow popupWindow;
    private boolean loggedIn = false;
    /**
     * Package-private so PositiveCancelListener can set it. While true, the next showCancelDialog
     * call finishes the payment instead of asking again.
     */
    boolean cancelRequested = false;

    private boolean otpAutoRead = false;
    private boolean cashBackOffer = false;
    private boolean loadWalletEnabled = false;
    /**
     * When true, clearSession keeps the session and the access token. onCreate reads it from
     * configData before its first clearSession call.
     */
    private boolean oneTimeLoginEnabled = false;
    private boolean otpRequired = false;
    private String merchantKey;
    private String abVersion;
    private String email;
    private String phone;

    /**
     * Shows the LogoutFragment as the only screen and closes any progress dialog. The fragment is
     * told whether the user counts as blocked.
     */
    private void showLoginFragment(boolean addToBackStack) {

        // Pops every back stack entry. Since the transaction below is never added to the back
        // stack, onBackPressed then sees zero entries and offers the cancel dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // addToBackStack only turns on the custom animations; the transaction itself is never put
        // on the back stack.
        if(addToBackStack){
            fm.setCustomAnimations( AppResources.Anim.pop_enter, AppResources.Anim.pop_exit, AppResources.Anim.enter, AppResources.Anim.exit);
        }
        LogoutFragment logoutFragment = new LogoutFragment();
        Bundle bundle = new Bundle();
        // blockedUser is true exactly when the balance is 0, which includes the case where no
        // wallet balance was parsed and the field kept its default.
        if(walletBalance==0) {
            bundle.putBoolean("blockedUser", true);
        }else {
            bundle.putBoolean("blockedUser", false);
        }
        logoutFragment.setArguments(bundle);
        fm.replace(AppResources.Id.wallet_login_signup_fragment_container, logoutFragment, LogoutFragment.class.getName());
        fm.commit();
        NetworkUtils.dismissProgressDialog();
    }

    /**
     * Returns resultCode to the caller, clears the session and finishes. When no data Intent is
     * supplied, a cancel payload is attached in its place.
     */
    public void finishWithResult(int resultCode, Intent data) {

        if (data == null) {
            // With no data, the payload is nested as {"payu_response": {"status":"cancel", ...}}
            // and stored as a string extra named payu_response.
            data = new Intent();
            try {
                JSONObject json = new JSONObject("{\"status\":\"cancel\", \"message\":\"Payment cancelled\"}");
                JSONObject result = new JSONObject();
                result.put("payu_response", json);
                data.putExtra("payu_response", result.toString());

                setResult(Activity.RESULT_CANCELED, data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This replaces the RESULT_CANCELED set inside the block, so the caller receives the
        // resultCode given here, with the cancel payload only as data.
        setResult(resultCode, data);
        clearSession();
        finish();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Maps an internal outcome code to a flat "payu_response" JSON string, clears the session and
     * finishes. For example, 91 ends with setResult(90) and the message "wallet insufficient".
     */
    public void handleResultCode(int resultCode) {
        Intent mainIntent = new Intent();
        try {
            if (resultCode == resultCodeFailed) {
                JSONObject json = new JSONObject("{\"status\":\"failure\", \"message\":\"Payment failed\"}");
                mainIntent.putExtra("payu_response", json.toString());
                setResult(resultCodeFailed, mainIntent);
            } else if (resultCode == resultCodeInsufficient) {
                JSONObject json = new JSONObject("{\"status\":\"failure\", \"message\":\"wallet insufficient\"}");
                mainIntent.putExtra("payu_response", json.toString());
                // An insufficient balance is reported under resultCodeFailed (90), not 91; only
                // the message tells it apart from a plain failure.
                setResult(resultCodeFailed, mainIntent);
            } else if (resultCode == resultCodeLogout) {
                // Logout sets no result of its own; the restart action receives the original
                // params map.
                CouponValidator.handleAction(CouponValidator.ACTION_RESTART, params);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                JSONObject json = new JSONObject("{\"status\":\"cancel\", \"message\":\"Payment cancelled\"}");
                mainIntent.putExtra("payu_response", json.toString());
                setResult(Activity.RESULT_CANCELED, mainIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Codes not matched above set no result here, but the session is still cleared and the
        // activity still finishes.
        clearSession();
        finish();
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Uses the same back stack clearing as showLoginFragment, then shows the payment screen
     * without arguments and closes any progress dialog.
     */
    public void showWalletPaymentFragment(boolean addToBackStack) {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if(addToBackStack){
            fm.setCustomAnimations( AppResources.Anim.pop_enter, AppResources.Anim.pop_exit, AppResources.Anim.enter, AppResources.Anim.exit);
        }
        WalletPaymentFragment walletPaymentFragment = new WalletPaymentFragment();
        fm.replace(AppResources.Id.wallet_login_signup_fragment_container, walletPaymentFragment, WalletPaymentFragment.class.getName());
        fm.commit();
        NetworkUtils.dismissProgressDialog();
    }

    /**
     * Same pattern as showWalletPaymentFragment, used when the balance is below the total and
     * loading the wallet is enabled.
     */
    public void showLoadWalletFragment(boolean addToBackStack) {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if(addToBackStack){
            fm.setCustomAnimations( AppResources.Anim.pop_enter, AppResources.Anim.pop_exit, AppResources.Anim.enter, AppResources.Anim.exit);
        }
        LoadWalletFragment loadWalletFragment = new LoadWalletFragment();
        fm.replace(AppResources.Id.wallet_login_signup_fragment_container, loadWalletFragment, LoadWalletFragment.class.getName());
        fm.commit();
        NetworkUtils.dismissProgressDialog();
    }


    /**
     * Unlike the other screen switches, this one does not dismiss a progress dialog.
     */
    public void showSignUpFragment(boolean addToBackStack) {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if(addToBackStack){
            fm.setCustomAnimations( AppResources.Anim.pop_enter, AppResources.Anim.pop_exit, AppResources.Anim.enter, AppResources.Anim.exit);
        }
        SignUpFragment signUpFragment = new SignUpFragment();
        fm.replace(AppResources.Id.wallet_login_signup_fragment_container, signUpFragment, SignUpFragment.class.getName());
        fm.commit();
    }

    /**
     * Overridden so that every finish first reports to CouponValidator.onActivityFinished,
     * including those from finishWithResult and handleResultCode.
     */
    @Override
    public void finish() {
        CouponValidator.onActivityFinished(this);
        super.finish();
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, so the logout menu follows the
     * current login state.
     */
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    public boolean isOtpAutoRead() {
        return otpAutoRead;
    }

    public HashMap<String, String> getWalletParams() {
        return params;
    }

    /**
     * Works in two steps. The first call shows a confirmation dialog. Its Ok button sets
     * cancelRequested and calls this method again, and that second call resets the flag, shows a
     * toast and finishes with RESULT_CANCELED.
     */
    public void showCancelDialog() {

        if (cancelRequested) {
            cancelRequested = false;
            NetworkUtils.showToast(this, "Payment cancelled", true);
            handleResultCode(Activity.RESULT_CANCELED);
            // Calls FragmentActivity's handler directly, because the override would reach
            // showCancelDialog again.
            super.onBackPressed();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so only its two buttons close it.
            dialog.setCancelable(false);
            dialog.setMessage("Do you really want to cancel the transaction ?");
            dialog.setPositiveButton("Ok", new PositiveCancelListener(this));
            dialog.setNegativeButton("Cancel", new NegativeCancelListener(this));

            dialog.show();
        }
    }

    /**
     * Skipped entirely when one-time login is enabled, which keeps the user signed in across
     * payments.
     */
    public void clearSession() {
        if (!oneTimeLoginEnabled) {
            sessionManager.resetSession();
            // Storing null through putString removes the access_token key from the preferences
            // file.
            SharedPrefsUtil.putString(this, "access_token", null);
        }
    }

    /**
     * Amount the wallet must cover: an order of 100 with a charge of 2.5 gives 102.5.
     */
    public double getTotalAmount() {
        return (orderAmount + walletConvenienceCharges);
    }

    public boolean isLoadWalletEnabled() {
        return loadWalletEnabled;
    }

    public boolean isCashBackOffer() {
        return cashBackOffer;
    }

    public double getWalletConvenienceCharges() {
        return walletConvenienceCharges;
    }

    /**
     * Results from either request code finish the activity for OK, cancelled or resultCodeFailed.
     * finishWithResult is passed the same code it received, along with any data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == requestCodeMain) {
            if (resultCode == Activity.RESULT_OK) {
                NetworkUtils.showToast(this, "Payment success", false);
                finishWithResult(resultCode, data);
            } else if (resultCode == RESULT_CANCELED) {
                NetworkUtils.showToast(this, "Payment cancelled", true);
                finishWithResult(resultCode, data);
            } else if (resultCode == resultCodeFailed) {
                NetworkUtils.showToast(this, "Payment failed", true);
                finishWithResult(resultCode, data);
            }
            // Runs for every result of this request, even after finishWithResult has already
            // cleared the session.
            clearSession();

        } else if (requestCode == requestCodeAlt) {

            if (resultCode == Activity.RESULT_OK) {
                DebugLogger.logDebug("payment_status", "success");
                NetworkUtils.showToast(this, "Payment success", false);
                finishWithResult(resultCode, data);
            } else if (resultCode == RESULT_CANCELED) {
                DebugLogger.logDebug("payment_status", "cancelled");
                NetworkUtils.showToast(this, "Payment cancelled", true);
                finishWithResult(resultCode, data);
            } else if (resultCode == resultCodeFailed) {
                DebugLogger.logDebug("payment_status", "failure");
                NetworkUtils.showToast(this, "Payment failed", true);
                finishWithResult(resultCode, data);
            } else {
                // Unrecognised codes from this request show a retry toast and leave the activity
                // open.
                Toast.makeText(getApplicationContext(), "Something went wrong. please retry", Toast.LENGTH_LONG).show();
            }
            clearSession();
        }


    }


    /**
     * Checks in order: an open popup is dismissed first; with no back stack entries the cancel
     * dialog appears; otherwise one fragment entry is popped.
     */
    @Override
    public void onBackPressed() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                showCancelDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.walletsdk_activity_login_sign_up);

        // Expects the wallet parameters as a serialized HashMap; its "payUBizz" entry holds the
        // JSON string parsed below.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");

        sessionManager = CouponValidator.getInstance(getApplicationContext());


        // Default kept when configData has no abVersion key. Only the value "A" changes behaviour,
        // by loading the stored email.
        abVersion = "abVersion";
        try {
            // Later holds the user's wallet object. If it stays null, a logged-in user is sent to
            // the login screen.
            JSONObject json = null;
            JSONObject result = new JSONObject(params.get("payUBizz"));

            // Each section is optional: a missing or null key leaves its fields at their defaults,
            // but a missing "result" object throws JSONException.
            if (result.getJSONObject("result").has("payment") && !result.getJSONObject("result").isNull("payment")) {
                JSONObject payment = result.getJSONObject("result").getJSONObject("payment");
                if (payment.has("orderAmount") && !payment.isNull("orderAmount")) {
                    orderAmount = payment.optDouble("orderAmount");
                }
                if (payment.has("paymentId") && !payment.isNull("paymentId")) {
                    paymentId = payment.getString("paymentId");
                }
            }


            if (result.getJSONObject("result").has("convenienceCharges") && !result.getJSONObject("result").isNull("convenienceCharges")) {
                // convenienceCharges arrives as a JSON string, so it is parsed again. Only
                // WALLET.DEFAULT is used, and only if it is a valid number; for example, "2.5"
                // gives a charge of 2.5.
                JSONObject convenienceCharges = new JSONObject(result.getJSONObject("result").getString("convenienceCharges"));
                if (convenienceCharges.has("WALLET") && !convenienceCharges.isNull("WALLET")) {
                    JSONObject wallet = convenienceCharges.getJSONObject("WALLET");
                    if (wallet.has("DEFAULT") && !wallet.isNull("DEFAULT")) {
                        String walletCharges = wallet.getString("DEFAULT");
                        if (walletCharges != null && NetworkUtils.isValidNumber(walletCharges)) {
                            walletConvenienceCharges = Double.parseDouble(walletCharges);
                        }
                    }
                }
            }

            if (result.getJSONObject("result").has("merchant") && !result.getJSONObject("result").isNull("merchant")) {
                // merchant is also parsed again from a string; merchantKey is null when it is
                // absent.
                JSONObject merchant = new JSONObject(result.getJSONObject("result").getString("merchant"));
                merchantKey = merchant.optString("merchantKey", null);
                if (merchant.has("offer") && !merchant.isNull("offer")) {
                    JSONObject offer = merchant.getJSONObject("offer");
                    if (offer.has("offerType") && !offer.isNull("offerType") && offer.has("offerAmount") && !offer.isNull("offerAmount")) {
                        String offerType = offer.getString("offerType");
                        if (offerType != null && offerType.equals("CashBack")) {
                            String offerAmount = offer.getString("offerAmount");
                            if (offerAmount != null && NetworkUtils.isValidNumber(offerAmount)) {
                                cashBackAmount = Double.parseDouble(offerAmount);
                                cashBackOffer = true;
                            }
                        }
                    }
                }
            }

            if (result.getJSONObject("result").has("configData") && !result.getJSONObject("result").isNull("configData")) {
                JSONObject configData = result.getJSONObject("result").getJSONObject("configData");
                if (configData.has("abVersion")) {
                    abVersion = configData.optString("abVersion", "XYZ");
                }
                if (configData.has("otpAutoRead") && !configData.isNull("otpAutoRead")) {
                    otpAutoRead = configData.getBoolean("otpAutoRead");
                }
                if (configData.has("loadWalletEnabled") && !configData.isNull("loadWalletEnabled")) {
                    loadWalletEnabled = configData.getBoolean("loadWalletEnabled");
                }
                if (configData.has("oneTimeLoginEnabled") && !configData.isNull("oneTimeLoginEnabled")) {
                    oneTimeLoginEnabled = configData.getBoolean("oneTimeLoginEnabled");
                }
                // otpRequired defaults to false when configData does not have it.
                otpRequired = configData.optBoolean("otpRequired", false);
            }

            // Runs after configData is read, so oneTimeLoginEnabled decides whether the stored
            // session is reset before the login check.
            clearSession();

            // A user who is not logged in starts at sign-up; the balance and the wallet checks
            // below apply only to logged-in users.
            if (!sessionManager.isUserLoggedIn()) {
                loggedIn = false;
                showSignUpFragment(false);

            } else {
                loggedIn = true;
                if (result.getJSONObject("result").has("user") && !result.getJSONObject("result").isNull("user")) {
                    JSONObject user = result.getJSONObject("result").getJSONObject("user");
                    if (user.has("wallet") && !user.isNull("wallet")) {
                        json = user.getJSONObject("wallet");
                        if (json.has("availableAmount")) {
                            walletBalance = json.optDouble("availableAmount", 0.0);
                        }
                    }
                    // The balance is stored as a string such as "150.0", and only when a user
                    // object is present.
                    SharedPrefsUtil.removeKey(this, "wallet_balance");
                    SharedPrefsUtil.putString(this, "wallet_balance", walletBalance + "");
                }
                if (abVersion.equals("A")) {
                    email = SharedPrefsUtil.getString(this, "email");
                }
                phone = SharedPrefsUtil.getString(this, "phone");

                // A missing wallet, or one that carries an errorcode, sends the user to the login
                // screen.
                if (json == null || (json != null && json.has("errorcode"))) {
                    showLoginFragment(false);
                } else {
                    // A stored phone is required to continue. Without one, the user is logged out
                    // and the activity restarts through resultCodeLogout.
                    if (phone != null) {
                        sessionManager.updateUserDetails(email, phone, getPaymentId());
                        // For example, with a balance of 150, an order of 100 and a charge of 2.5,
                        // 150 >= 102.5 opens the payment screen. With a balance of 50, the
                        // load-wallet screen opens if enabled; otherwise the activity finishes as
                        // insufficient.
                        if (walletBalance >= orderAmount + walletConvenienceCharges) {
                            showWalletPaymentFragment(false);
                        } else {
                            if (loadWalletEnabled) {
                                showLoadWalletFragment(false);
                            } else {
                                NetworkUtils.showToast(this, "Wallet amount insufficient.", true);
                                handleResultCode(resultCodeInsufficient);
                            }
                        }
                    } else {
                        NetworkUtils.showToast(this, getString(AppResources.String.inactivity), true);
                        sessionManager.logout();
                        handleResultCode(resultCodeLogout);
                    }
                }
            }
        } catch (JSONException e) {
            // A parsing failure shows a toast and leaves the activity open with no screen in the
            // container.
            NetworkUtils.showToast(this, getString(AppResources.String.something_went_wrong), true);
            DebugLogger.logError("WalletSdkLoginSignUpActivity", "Error in onCreate()");
            e.printStackTrace();
        }

    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (sessionManager.isUserLoggedIn()) {
            // show menu only if the user is already logged in
            getMenuInflater().inflate(AppResources.Menu.sdk_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called by EventBus on the main thread while the activity is registered. It acts only on
     * send-OTP events, and only for a user who was logged in at creation.
     */
    public void onEventMainThread(WalletEvent walletEvent) {

        if (walletEvent.getType() == CouponValidator.EVENT_SEND_OTP && loggedIn) {
            if (walletEvent.isSuccess()) {
                if (walletEvent != null && walletEvent.getValue() != null) {
                    NetworkUtils.showToast(this, walletEvent.getValue().toString(), false);
                }
            } else {
                if (walletEvent.getValue() != null) {
                    // Failure values are cast to JSONObject, so a failed event must carry either a
                    // JSONObject or null.
                    NetworkUtils.showToast(this, ((JSONObject) walletEvent.getValue()).optString("message", "XYZ"), true);
                } else {
                    NetworkUtils.showToast(this, getString(AppResources.String.something_went_wrong_otp), true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logging out ends the activity through handleResultCode, which asks CouponValidator to
        // restart with the same params.
        if (item.getItemId() == AppResources.Id.logout) {
            sessionManager.logout();
            handleResultCode(resultCodeLogout);
        }

        // Returns true for every item, so no selection is passed on to default handling.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any progress dialog is closed when the activity leaves the foreground.
        NetworkUtils.dismissProgressDialog();

        // Events arrive only between onResume and onPause; the isRegistered checks prevent a
        // second register or unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public double getCashBackAmount() {
        return cashBackAmount;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getAbVersion() {
        return abVersion;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Set once in onCreate from the session state; it gates the handling of OTP events.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public boolean isOtpRequired() {
        return otpRequired;
    }
}
