/*
 * Holds one process-wide session bound to the application context, with a Volley queue and the API
 * base URL, and sends each wallet call as a form POST that carries the stored access token as a
 * Bearer header. Every public call goes through put and post, which build the form. The reply or
 * network error lands in onReply or onFailure, which store side data (token, wallet balance) in
 * shared preferences before posting the event. startPayment records the calling activity and the
 * payment id from the caller's JSON, then opens the login screen; handleAction can restart that
 * flow on the same caller.
 */
package com.payUMoney.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.payUMoney.sdk.utils.NetworkUtils;
import com.payUMoney.sdk.walledSdk.SharedPrefsUtil;
import com.payUMoney.sdk.walledSdk.WalletSdkLoginSignUpActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's session and its client for the wallet and payment API (base URL: the string resource
 * payumoney_api_url). Each call answers on the EventBus with a WalletEvent of its type; a reply
 * is {"status": 0 or -1, "message", "errorCode", "result"}.
 */
public class CouponValidator {

    public static final String ACTION_RESTART = "restart";

    public static final int EVENT_USER_DETAILS = 40;
    public static final int EVENT_LOAD_WALLET = 42;
    public static final int EVENT_VERIFY_COUPON = 43;
    public static final int EVENT_PAYMENT = 44;
    public static final int EVENT_POINTS = 45;
    public static final int EVENT_VERIFY_OTP = 46;
    public static final int EVENT_SEND_OTP = 48;

    static final int REQUEST_CODE = 3;

    /**
     * The single session, replaced only when it is asked for with a different application context.
     */
    private static CouponValidator instance;
    /**
     * The activity that last started a payment; handleAction restarts the flow on it.
     */
    private static Activity caller;

    private final Context context;
    private final RequestQueue queue;
    private final String baseUrl;
    private String paymentId;
    /**
     * "1" asks the server to save the card used in pay; it stays as set across calls until
     * resetSession or setSaveCardFlag changes it.
     */
    private String saveCardFlag = "0";

    private CouponValidator(Context context) {
        this.context = context.getApplicationContext();
        this.queue = Volley.newRequestQueue(this.context);
        this.baseUrl = this.context.getString(R.string.payumoney_api_url);
    }

    public static synchronized CouponValidator getInstance(Context context) {
        // The check compares application contexts, so every activity of the same app gets the same
        // session.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                // The old session's queue is stopped, so its pending requests never answer.
                instance.queue.stop();
            }
            instance = new CouponValidator(context);
        }
        return instance;
    }

    /** Opens the wallet screen for the caller's payment; the result comes back under request 3. */
    public static void startPayment(Activity activity, HashMap<String, String> params) {
        caller = activity;
        try {
            // Reads result.payment.paymentId from the "payUBizz" JSON; malformed or missing fields
            // leave paymentId null, and loadWallet then leaves it out of its form.
            getInstance(activity).paymentId = new JSONObject(params.get("payUBizz"))
                    .getJSONObject("result").getJSONObject("payment").getString("paymentId");
        } catch (JSONException e) {
            getInstance(activity).paymentId = null;
        }
        Intent intent = new Intent(activity, WalletSdkLoginSignUpActivity.class);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void handleAction(String action, HashMap<String, String> params) {
        // Restarts only while the last caller is still alive, passing the new params.
        if (ACTION_RESTART.equals(action) && caller != null && !caller.isFinishing()) {
            startPayment(caller, params);
        }
    }

    public static void onActivityFinished(Activity activity) {
        NetworkUtils.dismissProgressDialog();
    }

    public String getAccessToken() {
        return SharedPrefsUtil.getString(context, "access_token");
    }

    public boolean isUserLoggedIn() {
        // A stored token is the only sign of a login; logout clearing the preferences ends it.
        return getAccessToken() != null;
    }

    public String getLoginType() {
        return isUserLoggedIn() ? "walletLogin" : "guestLogin";
    }

    public void resetSession() {
        saveCardFlag = "0";
    }

    public void updateUserDetails(String email, String phone, String paymentId) {
        this.paymentId = paymentId;
    }

    public void setSaveCardFlag(String flag) {
        saveCardFlag = flag;
    }

    public void logout() {
        if (isUserLoggedIn()) {
            // Posted under type 0, which none of the EVENT_ constants uses.
            post("auth/logout", 0);
        }
        // The logout request captured the token when it was built, so clearing the preferences
        // right after still sends it authorized.
        resetSession();
        SharedPrefsUtil.clearPrefs(context);
    }

    /** Asks for an OTP for the phone (and email, for a new wallet). */
    public void signUp(String email, String phone, String merchantKey) {
        post("auth/sendOtp", EVENT_SEND_OTP, "email", email, "phone", phone, "merchantKey", merchantKey);
    }

    /** Verifies the OTP; a success stores the access token. */
    public void verifyOtp(String email, String phone, String otp, String merchantKey) {
        post("auth/verifyOtp", EVENT_VERIFY_OTP, "email", email, "phone", phone, "otp", otp, "merchantKey", merchantKey);
    }

    /** Fetches the user and the wallet; a success stores the balance as "wallet_balance". */
    public void fetchUserDetails(String merchantKey) {
        post("user/details", EVENT_USER_DETAILS, "merchantKey", merchantKey);
    }

    /** Opens a payment that loads the given amount into the wallet. */
    public void loadWallet(String otp, String amount, String merchantKey) {
        post("wallet/load", EVENT_LOAD_WALLET, "otp", otp, "amount", amount, "merchantKey", merchantKey,
                "paymentId", paymentId);
    }

    /**
     * Pays the payment in details ({"payment": {"paymentId"}}) by mode ("wallet", "CC", "DC",
     * "NB", "points"), with the mode's fields in data and walletAmount taken from the wallet.
     */
    public void pay(String otp, JSONObject details, String mode, HashMap<String, Object> data,
                  double amount, double walletAmount) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            put(params, entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        // The fixed fields are put after the mode's fields, so a key of the same name in data is
        // overwritten; a null otp is dropped by put, and the amounts go as Java double text such
        // as "71.5".
        post("payment/pay", put(params, "otp", otp,
                "paymentId", details.getJSONObject("payment").getString("paymentId"), "mode", mode,
                "amount", String.valueOf(amount), "walletAmount", String.valueOf(walletAmount),
                "saveCard", saveCardFlag), EVENT_PAYMENT);
    }

    public void verifyCoupon(String couponString, String merchantId, String paymentId, String points) {
        post("coupon/verify", EVENT_VERIFY_COUPON, "couponString", couponString, "merchantId", merchantId,
                "paymentId", paymentId, "points", points);
    }

    /** Checks that the user may spend the points on the payment, up to maxPoints. */
    public void validate(String requestId, String type, String sessionId, double points, double maxPoints) {
        post("points/validate", EVENT_POINTS, "requestId", requestId, "type", type, "paymentId", sessionId,
                "points", String.valueOf(points), "maxPoints", String.valueOf(maxPoints));
    }

    public String getApiUrl(String path) {
        return baseUrl + path;
    }

    /** Sends a request of the SDK's screens through the session's queue. */
    public void addRequest(Request<?> request) {
        // Caching is turned off so each POST reaches the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    /** Adds the pairs (name, value, name, value, ...) to params, leaving out a null value. */
    private static Map<String, String> put(Map<String, String> params, String... pairs) {
        // Pairs must come in an even count; an odd count throws ArrayIndexOutOfBoundsException
        // when the value after the last name is read.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                params.put(pairs[i], pairs[i + 1]);
            }
        }
        return params;
    }

    /** Posts the pairs (name, value, ...) as the form, a null value left out. */
    private void post(String path, int type, String... pairs) {
        post(path, put(new HashMap<String, String>(), pairs), type);
    }

    private void post(String path, final Map<String, String> params, final int type) {
        // The token is read once, when the request is built, not when Volley sends it.
        final String token = getAccessToken();
        StringRequest request = new StringRequest(Request.Method.POST, getApiUrl(path),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        onReply(type, body);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onFailure(type, "something went wrong: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (token != null) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        // A 30-second timeout with zero retries, so each call is sent at most once from this
        // client.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        addRequest(request);
    }

    private void onReply(int type, String body) {
        JSONObject reply;
        try {
            reply = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(type, "something went wrong: " + e.getMessage());
            return;
        }
        // A missing or non-zero status counts as failure, e.g. {"status":-1,"message":"Invalid
        // OTP"} posts a failed event carrying that message.
        if (reply.optInt("status", -1) != 0) {
            String message = reply.optString("message", "something went wrong");
            // Types in readsJson get the whole reply as JSON so their screens can read errorCode
            // or message; the others get only the message text.
            Object value = readsJson(type) ? reply : message;
            post(new WalletEvent(type, false, value));
            return;
        }
        JSONObject result = reply.optJSONObject("result");
        switch (type) {
            case EVENT_SEND_OTP:
                post(new WalletEvent(type, true, reply.optString("message")));
                break;
            case EVENT_VERIFY_OTP:
                // A successful verification is what logs the user in: the token goes where
                // getAccessToken reads it.
                SharedPrefsUtil.putString(context, "access_token", result.optString("access_token"));
                post(new WalletEvent(type, true, result));
                break;
            case EVENT_USER_DETAILS:
                JSONObject wallet = result.optJSONObject("wallet");
                // The balance is stored as double text, "0.0" when the reply has no wallet or no
                // availableAmount.
                SharedPrefsUtil.putString(context, "wallet_balance",
                        String.valueOf(wallet == null ? 0.0 : wallet.optDouble("availableAmount", 0.0)));
                post(new WalletEvent(type, true, result));
                break;
            default:
                // Wallet load, coupon, payment and points replies pass on the whole reply, whose
                // "result" the screens unpack.
                post(new WalletEvent(type, true, reply));
                break;
        }
    }

    private void onFailure(int type, String message) {
        Object value = message;
        if (readsJson(type)) {
            try {
                // Wraps the message as {"message": ...} for the JSON-reading types, so their
                // subscribers can cast the value to JSONObject on success and on failure alike;
                // any other type gets plain text.
                value = new JSONObject().put("message", message);
            } catch (JSONException e) {
                value = null;
            }
        }
        post(new WalletEvent(type, false, value));
    }

    /** The sign-up screens read the error code beside the message; the payment screens read the message out of the JSON text. */
    private static boolean readsJson(int type) {
        return type == EVENT_SEND_OTP || type == EVENT_PAYMENT || type == EVENT_VERIFY_COUPON || type == EVENT_POINTS;
    }

    private static void post(WalletEvent event) {
        // The event goes to subscribers registered on greenrobot's default bus; onEventMainThread
        // handlers receive it on the UI thread.
        EventBus.getDefault().post(event);
    }
}
