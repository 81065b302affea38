/*
 * Runs the OTP login as a chain of NetworkManager posts, each callback starting the next. sendOtp
 * posts an ObdOrSmsRequest, and onOtpSent keeps the returned state and shows the OTP section. The
 * validate button posts an OtpValidateRequest; onOtpChecked stores the token reply in
 * TokenResponseHolder and then posts a LoginSessionProvider, whose reply onBalance turns into the
 * session's wallet balance and a balance dialog. Every request object is built from this activity,
 * which exposes obdMode, custId, payOption, otpInput, getMobileNumber and getOtpState to the
 * package. logout undoes the token, the balance and the OTP state.
 */
package com.paytm.pgsdk.sdknative;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paytm.pgsdk.NetworkCallbacks;
import com.paytm.pgsdk.NetworkManager;
import com.paytm.pgsdk.R;
import com.paytm.pgsdk.sdknative.model.StatusResponse;
import com.paytm.pgsdk.sdknative.model.TokenResponse;
import com.paytm.pgsdk.sdknative.model.TokenResponseHolder;
import com.paytm.pgsdk.sdknative.model.TransactionStatusResponse;
import com.paytm.pgsdk.sdknative.network.ApiUrls;

/**
 * The wallet login: an OTP sent by SMS or read out by a call (OBD) to the mobile number, its check,
 * then the wallet balance, with a logout. Extras: CUST_ID, PAY_OPTION, and MOBILE to fill the
 * number in.
 */
public class LoginActivity extends Activity {
    boolean obdMode;
    String custId;
    String payOption;
    EditText otpInput;
    private String otpState;
    private EditText mobileInput;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytm_login_activity);
        ApiUrls.loadSettings(this);
        custId = getIntent().getStringExtra("CUST_ID");
        payOption = getIntent().getStringExtra("PAY_OPTION");
        mobileInput = (EditText) findViewById(R.id.paytm_mobile);
        otpInput = (EditText) findViewById(R.id.paytm_otp);
        statusView = (TextView) findViewById(R.id.paytm_login_status);
        // hasExtra is checked so that a missing MOBILE leaves the field's layout text untouched
        // instead of setting it to null.
        if (getIntent().hasExtra("MOBILE")) mobileInput.setText(getIntent().getStringExtra("MOBILE"));
        findViewById(R.id.paytm_send_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
        findViewById(R.id.paytm_validate_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation makes no local check: it posts whatever is in the OTP field, and
                // getOtpState still returns null if no send has succeeded yet.
                NetworkManager.post(LoginActivity.this, new OtpValidateRequest(LoginActivity.this), new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        onOtpChecked(response);
                    }
                });
            }
        });
    }

    String getMobileNumber() {
        return mobileInput.getText().toString().trim();
    }

    String getOtpState() {
        return otpState;
    }

    private void sendOtp() {
        // The mobile number is trimmed before the check, so surrounding spaces never reach the
        // check or the request.
        if (!AppUtils.isValidMobile(getMobileNumber())) {
            showError(getString(R.string.paytm_invalid_mobile));
            return;
        }
        // obdMode is set just before the request object is built, so the box's state at send time
        // is the one in effect for this request.
        obdMode = ((CheckBox) findViewById(R.id.paytm_obd_mode)).isChecked();
        NetworkManager.post(this, new ObdOrSmsRequest(this), new NetworkCallbacks.ResponseListener() {
            @Override
            public void onResponse(String response) {
                onOtpSent(response);
            }
        });
    }

    private void onOtpSent(String response) {
        TransactionStatusResponse reply = new Gson().fromJson(response, TransactionStatusResponse.class);
        // Anything but the exact status SUCCESS counts as a failure, including NetworkManager's
        // error JSON, which has no status; the server message is preferred over the error field.
        if (!"SUCCESS".equals(reply.status)) {
            showError(reply.message != null ? reply.message : reply.error);
            return;
        }
        // The state is kept for getOtpState, which the later validation request can reach through
        // this activity.
        otpState = reply.state;
        statusView.setText(reply.message);
        findViewById(R.id.paytm_otp_layout).setVisibility(View.VISIBLE);
    }

    private void onOtpChecked(String response) {
        TokenResponse reply = new Gson().fromJson(response, TokenResponse.class);
        if (!"SUCCESS".equals(reply.status)) {
            showError(reply.errorMsg != null ? reply.errorMsg : reply.error);
            return;
        }
        // The token is stored for the whole process before the balance request goes out; logout
        // sets it back to null.
        TokenResponseHolder.setResponse(reply);
        NetworkManager.post(this, new LoginSessionProvider(this), new NetworkCallbacks.ResponseListener() {
            @Override
            public void onResponse(String response) {
                onBalance(response);
            }
        });
    }

    private void onBalance(String response) {
        StatusResponse reply = new Gson().fromJson(response, StatusResponse.class);
        // This reply reports success in statusCode, not status, and a reply without a response
        // body is treated as a failure, so the amount is read below only when it is present.
        if (!"SUCCESS".equals(reply.statusCode) || reply.response == null) {
            showError(reply.error);
            return;
        }
        SessionData.getInstance().setWalletBalance(Double.valueOf(reply.response.amount));
        statusView.setText(getString(R.string.paytm_logged_in));
        // Of the dialog's three buttons, close only dismisses it, while logout and done have their
        // own listeners, each given this activity and the dialog.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.paytm_balance_dialog);
        ((TextView) dialog.findViewById(R.id.paytm_balance)).setText(getString(R.string.paytm_rs) + reply.response.amount);
        dialog.findViewById(R.id.paytm_logout).setOnClickListener(new LogoutClickListener(this, dialog));
        dialog.findViewById(R.id.paytm_close).setOnClickListener(new BalanceDialogCloseClickListener(this, dialog));
        dialog.findViewById(R.id.paytm_done).setOnClickListener(new ExitClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Puts the screen back to its state before login (no token, no cached balance, no OTP state,
     * empty and hidden OTP section), so the next login has to start from sendOtp.
     */
    void logout() {
        TokenResponseHolder.setResponse(null);
        SessionData.getInstance().setWalletBalance(null);
        otpState = null;
        otpInput.setText("");
        findViewById(R.id.paytm_otp_layout).setVisibility(View.GONE);
        statusView.setText(getString(R.string.paytm_logged_out));
    }

    /**
     * Every failure in the chain ends here, and the chain stops there: no later request is posted.
     */
    private void showError(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.paytm_ok, new LoginDismissListener(this))
                .setNegativeButton(R.string.paytm_cancel, new LoginCancelListener(this)).show();
    }
}
