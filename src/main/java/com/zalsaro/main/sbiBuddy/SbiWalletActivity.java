/*
 * Hosts the two-step wallet payment screen. onCreate loads the layout, reads the launching intent
 * and the default shared preferences, and then builds the header and views. The first step asks
 * for a mobile number and PIN; once ValidateUserTask accepts them, showOtpStep swaps in the OTP
 * field, the Done button and the resend link. WalletClickListener and the tasks read and write the
 * package-private fields directly. The session and merchant transaction ids that showOtpStep
 * stores feed the later OTP and resend requests.
 */
package com.zalsaro.main.sbiBuddy;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import com.zalsaro.main.R;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;

public class SbiWalletActivity extends Activity {

    TextView numberLabel;
    EditText mobileInput;
    EditText pinInput;
    TextView otpLabel;
    EditText otpInput;
    Button submitButton;
    Button doneButton;
    TextView errorText;
    TextView totalFareText;
    TextView resendOtpLink;

    /**
     * The launching intent; its TICKET_FARE, SERVICE_CHARGE and TICKET_TRANSACTION_ID extras feed
     * the fare display and every request.
     */
    Intent intent;
    String requestXml;
    String userPhone;
    String pin;
    String sessionId;
    String merchantTxnId;
    /**
     * Static so that WalletClickListener can read it through the class; it is assigned in onCreate
     * and is null until then.
     */
    static SharedPreferences preferences = null;
    /**
     * Created with the instance; the listener only keeps the activity reference, so the views it
     * touches must be found before any click arrives.
     */
    private View.OnClickListener clickListener = new WalletClickListener(this);


    public void initViews() {
        totalFareText = (TextView) findViewById(R.id.TXT_TOTAL_FARE_AMOUNT);

        // Both extras must hold numbers: a missing extra or text such as "abc" makes parseDouble
        // throw, and onCreate fails. BigDecimal.valueOf goes through Double.toString, so "250" and
        // "10.5" add up to 260.5 without binary rounding noise.
        BigDecimal serviceCharge = BigDecimal.valueOf(Double.parseDouble(intent.getStringExtra("SERVICE_CHARGE")));
        BigDecimal ticketFare = BigDecimal.valueOf(Double.parseDouble(intent.getStringExtra("TICKET_FARE")));
        BigDecimal totalFare = serviceCharge.add(ticketFare);

        totalFareText.setText("\u20B9  " + totalFare.toPlainString());
        numberLabel = (TextView) findViewById(R.id.TXT_ENTER_SBI_USER_NUMBER);
        mobileInput = (EditText) findViewById(R.id.ET_SBI_USER_NUMBER);
        pinInput = (EditText) findViewById(R.id.ET_SBI_USER_PIN_NUMBER);
        // The stored number is decrypted before it is shown; with no saved value, the default "NA"
        // is what gets passed to decrypt.
        mobileInput.setText(AesCrypto.decrypt(preferences.getString("USER_MOB_NO", "NA")));

        otpLabel = (TextView) findViewById(R.id.TXT_USER_OTP);
        otpInput = (EditText) findViewById(R.id.ET_USER_OTP);
        submitButton = (Button) findViewById(R.id.BTN_SUBMIT);
        doneButton = (Button) findViewById(R.id.BTN_DONE);
        errorText = (TextView) findViewById(R.id.TXT_ERROR_MESSAGE);
        resendOtpLink = (TextView) findViewById(R.id.TXT_SBI_RESEND_OTP_LINK);

        resendOtpLink.setOnClickListener(clickListener);

        submitButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);

        // The screen always opens on the mobile and PIN step.
        showMobileStep();

    }


    /**
     * Called by ValidateUserTask after a successful validation; the Done and resend handlers in
     * WalletClickListener read the ids saved here.
     */
    public void showOtpStep(String sessionId, String merchantTxnId) {
        this.sessionId = sessionId;
        this.merchantTxnId = merchantTxnId;
        numberLabel.setVisibility(View.GONE);
        mobileInput.setVisibility(View.GONE);
        pinInput.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        otpLabel.setVisibility(View.VISIBLE);
        otpInput.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        resendOtpLink.setVisibility(View.VISIBLE);
    }

    public void setupActionBar() {
        LayoutInflater inflator = getLayoutInflater();
        ViewGroup customActionBarView = (ViewGroup) inflator.inflate(R.layout.header, null);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(customActionBarView);
        actionBar.show();
        TextView textView = (TextView) customActionBarView.findViewById(R.id.TXT_HEADER);
        textView.setText("Payment");
        ImageView backButton = (ImageView) customActionBarView.findViewById(R.id.BTN_BACK);
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        backButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of showOtpStep: each view shown here is hidden there, and each view hidden here is
     * shown there.
     */
    public void showMobileStep() {
        numberLabel.setVisibility(View.VISIBLE);
        mobileInput.setVisibility(View.VISIBLE);
        pinInput.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        otpLabel.setVisibility(View.GONE);
        otpInput.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        resendOtpLink.setVisibility(View.GONE);
    }


    /**
     * Back asks before leaving; YES goes to the main activity, and NO only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Payment");
        builder.setMessage("Do you want to leave this page? We will redirect you to planner page.")
                .setCancelable(true)
                .setPositiveButton("YES",
                        new RedirectToHomeListener(this))
                .setNegativeButton("NO",
                        new CancelDialogListener(this));
        AppUtils.showStyledDialog(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sbi_wallet_screen_one);
        intent = getIntent();
        // Must be set before initViews, which reads the saved mobile number from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setupActionBar();

        // Needs intent from above, because the fare total is read from its extras.
        initViews();

        // Watchers are attached after initViews, so the prefilled mobile number does not trigger
        // MobileNumberWatcher.
        mobileInput.addTextChangedListener(new MobileNumberWatcher(this));
        pinInput.addTextChangedListener(new PinWatcher(this));
        otpInput.addTextChangedListener(new OtpWatcher(this));
    }


}
