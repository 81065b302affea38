/*
 * Wallet payment screen with two steps. The mobile step shows a prefilled mobile number and a
 * submit button; the OTP step shows the OTP field, a done button and a resend link. onCreate loads
 * the layout and stores the launching intent and the default preferences, then builds the action
 * bar and the views. initViews needs both stored fields, and the text watchers need the views that
 * initViews assigns. The buttons and the link share one click handler, and showOtpStep, called by
 * PrePaymentTask, switches to the OTP step and keeps the transaction id.
 */
package com.zalsaro.main.zipcash;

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

public class ZcWalletActivity extends Activity {

	// ====================================================================== //
	// == VARIABLES
	// ====================================================================== //

	TextView mobileLabel, otpLabel, totalFare, resendLink
			;
	EditText mobileField, otpField;
	Button submitButton, doneButton;
	TextView errorText;
	String pendingKey, pendingValue;
	/**
	 * A single handler, given this activity, serves the resend link and the submit and done
	 * buttons.
	 */
	private View.OnClickListener clickListener = new ButtonClickHandler(
			this);
	/**
	 * Static and reassigned on every onCreate; initViews reads the stored mobile number from it.
	 */
	static SharedPreferences prefs = null;
	Intent intent;
	/**
	 * Set only by showOtpStep, so it stays null until a pending pre-payment reply arrives.
	 */
	String transactionId;

	public void initViews() {

		totalFare = (TextView) findViewById(R.id.TXT_TOTAL_FARE_AMOUNT);
		// The fare total is added in BigDecimal from both extras, e.g. SERVICE_CHARGE "20.5" and
		// TICKET_FARE "100" give 120.5; toPlainString keeps an exponent out of the text. A missing
		// extra throws NullPointerException and a non-numeric one throws NumberFormatException,
		// both inside onCreate.
		BigDecimal total = BigDecimal.valueOf(Double.parseDouble(intent.getStringExtra("SERVICE_CHARGE")))
				.add(BigDecimal.valueOf(Double.parseDouble(intent.getStringExtra("TICKET_FARE"))));
		totalFare.setText("\u20B9  " + total.toPlainString());

		mobileLabel = (TextView) findViewById(R.id.TXT_ENTER_SBI_USER_NUMBER);
		mobileField = (EditText) findViewById(R.id.ET_SBI_USER_NUMBER);

		// The stored number is decrypted before it fills the field; when no number is saved, the
		// default "NA" is what gets passed to decrypt.
		String mobileNumber = prefs.getString("USER_MOB_NO", "NA");
		mobileNumber = AesCrypto.decrypt(mobileNumber);
		mobileField.setText(mobileNumber);

		otpLabel = (TextView) findViewById(R.id.TXT_USER_OTP);
		otpField = (EditText) findViewById(R.id.ET_USER_OTP);

		submitButton = (Button) findViewById(R.id.BTN_SUBMIT);
		doneButton = (Button) findViewById(R.id.BTN_DONE);
		errorText = (TextView) findViewById(R.id.TXT_ERROR_MESSAGE);

		// Zipcash resend otp link
		resendLink = (TextView) findViewById(R.id.TXT_ZC_RESEND_OTP_LINK);

		resendLink.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);

		// The screen always starts on the mobile step, whatever visibility the layout gives the
		// views.
		showMobileStep();

	}

	// ====================================================================== //
	// == PUBLIC HELPER METHODS
	// ====================================================================== //

	public void showOtpStep(String transactionId) {

		// The id is stored on the activity; the visibility changes below are the exact inverse of
		// showMobileStep.
		this.transactionId = transactionId;

		mobileLabel.setVisibility(View.GONE);
		mobileField.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		otpLabel.setVisibility(View.VISIBLE);
		otpField.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.VISIBLE);
		resendLink.setVisibility(View.VISIBLE);

	}

	public void setupActionBar() {

		LayoutInflater mInflater = getLayoutInflater();
		final ViewGroup actionBarLayout = (ViewGroup) mInflater.inflate(
				R.layout.header, null);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		// The inflated header stands in for the title. Its back image is set INVISIBLE, which
		// hides it but keeps its space in the header.
		actionBar.setCustomView(actionBarLayout);
		actionBar.show();

		((TextView) actionBarLayout.findViewById(R.id.TXT_HEADER))
				.setText("Payment");

		((ImageView) actionBarLayout.findViewById(R.id.BTN_BACK))
				.setVisibility(View.INVISIBLE);

	}

	public void showMobileStep() {

		mobileLabel.setVisibility(View.VISIBLE);
		mobileField.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		otpLabel.setVisibility(View.GONE);
		otpField.setVisibility(View.GONE);
		doneButton.setVisibility(View.GONE);
		resendLink.setVisibility(View.GONE);

	}

	// ====================================================================== //
	// == EVENT HANDLERS
	// ====================================================================== //

	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called, so the back key alone never closes this screen; it
		// only opens this confirmation, whose choices go to YesDialogListener and
		// NoDialogListener.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Payment");
		alert.setMessage("Do you want to leave this page? We will redirect you to planner page.")
				.setCancelable(true)
				.setPositiveButton("YES", new YesDialogListener(this))
				.setNegativeButton("NO", new NoDialogListener(this));

		AppUtils.showStyledDialog(alert);

	}

	// ====================================================================== //
	// == SUPERCLASS OVERRIDES
	// ====================================================================== //

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zc_wallet_screen_one);
		// intent and prefs must be set before initViews, which reads the fare extras and the
		// stored mobile number.
		intent = getIntent();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		setupActionBar();
		initViews();

		// The watchers are added after initViews, because that is where both fields are assigned.
		mobileField.addTextChangedListener(new ZipcashMobileNumberWatcher(this));
		otpField.addTextChangedListener(new OtpTextWatcher(this));

	}

}
