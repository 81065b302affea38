/*
 * Collects a one-time code and a password for a user named by the launching intent, sends them as
 * an XML request to a SOAP registration endpoint in a background task, and opens the login screen
 * when the reply carries a recognised success message. onCreate wires the views and gives
 * OtpSubmitListener the activity. ValidateOtpTask then runs validateOtp on a worker thread and
 * keeps the raw reply in its response field. handleResponse, on the UI thread, reads that field
 * rather than the returned string. The progress dialog created in onPreExecute is shared by every
 * branch of handleResponse and closed through dismissProgress.
 */
package com.zalsaro.main;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationOTPActivity extends FragmentActivity{

	boolean otpValidated = false;
	private ImageView backButton;
	EditText otpField, passwordField;
	Button submitButton;
	AppUtils appUtils;
	String username = "";
	/**
	 * Set from isSuccessResponse only when the reply has no Error object, so it stays false on
	 * every error path.
	 */
	Boolean registrationSuccess = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_otp);
		
	
		 // The ad banner is requested as soon as the layout is set, independent of the
		 // registration flow.
		 PublisherAdView mPublisherAdView=   (PublisherAdView)findViewById(R.id.publisherAdView);
		    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		    mPublisherAdView.loadAd(adRequest);
		
		appUtils = new AppUtils(this);
		
		Intent intent = getIntent();
		// Both branches read the same "username" extra, so flag does not change the result; a
		// missing extra leaves username null, which escapeXml passes through and concatenation
		// turns into the text null.
		int flag = intent.getIntExtra("flag", 0);
		
		if (flag == 1)
			username = intent.getStringExtra("username");
		else
			username = intent.getStringExtra("username");
		
		ViewGroup actionBarView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.header, null);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.show();
		
		TextView txtHeader = (TextView)actionBarView.findViewById(R.id.TXT_HEADER);
		txtHeader.setText("Registration");
		
		otpField = ((EditText) RegistrationOTPActivity.this
				.findViewById(R.id.ET_OTP));
		passwordField = ((EditText) RegistrationOTPActivity.this
				.findViewById(R.id.ET_PASSWORD));
		
		this.submitButton = ((Button) RegistrationOTPActivity.this
				.findViewById(R.id.BTN_REGISTER_OTP));
		this.backButton = (ImageView) actionBarView.findViewById(R.id.BTN_BACK);
		// The header's back button is hidden, so the header offers no way back from this screen.
		this.backButton.setVisibility(View.GONE);
		
		// The submit listener receives this activity, which it needs to reach the fields and the
		// task.
		submitButton.setOnClickListener(new OtpSubmitListener(this));
		
	}
	
	// Escapes a value for use inside an XML attribute
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	
	/**
	 * Runs the OTP check off the UI thread; the worker step only stores the reply, and all UI work
	 * happens in onPostExecute.
	 */
	class ValidateOtpTask extends
																AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog = null;
		/**
		 * Written on the worker thread in validateOtp and read on the UI thread in handleResponse;
		 * AsyncTask orders the two, so no locking is needed.
		 */
		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(
					RegistrationOTPActivity.this);
			this.progressDialog.setTitle("Register");
			this.progressDialog.setMessage("Validating OTP....");
			// Not cancelable, so the user cannot dismiss it while the request is still running.
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		/**
		 * Builds one self-closing element whose userId, password and mobileOTP attributes are
		 * trimmed and escaped, asks for a JSON reply, and returns an empty string because the
		 * result travels through the response field instead.
		 */
		protected String validateOtp(Void[] params) {
			String password = escapeXml(passwordField.getText().toString().trim());
			String inputXmlLoginRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<IrctcUserAuthenticationInput userId=\""
					+ escapeXml(username) + "\" "
					+ " password=\""
					+ password
					+ "\" "
					+ "mobileOTP=\""
					+ escapeXml(otpField.getText().toString().trim())
					+ "\" responseType=\"JSON\" />";

			DebugLog.init();
			// the password is masked so that it does not reach the log
			DebugLog.log("inputXmlLoginRequest : ", inputXmlLoginRequest.replace(
					"password=\"" + password + "\"", "password=\"****\""));
			// Namespace, endpoint and method name all come from string resources; the reply may be
			// null, which handleResponse treats as a failure.
			SoapServiceClient soapService = SoapServiceClient.create(RegistrationOTPActivity.this);
			response = soapService
					.callService(inputXmlLoginRequest, getResources().getString(
							R.string.NAMESPACE), getResources().getString(
									R.string.URL_REGISTERATION), getResources().getString(
											R.string.METHODNAME_LOGIN));
			DebugLog.log("inputXmlLoginResponse : ", response);

			return "";
		}

		/**
		 * Exceptions from dismiss, for example when the dialog's window is already gone, are
		 * swallowed, and the field is nulled in every case, so later calls do nothing.
		 */
		public void dismissProgress() {
			try {
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {

			} catch (Exception e) {

			} finally {
				this.progressDialog = null;
			}
		}
		
		/**
		 * Shows the message in a dialog. The dialog may be added even if the activity saved its state
		 * while the request was running.
		 */
		private void showError(String message) {
			MessageDialog messageDialog = new MessageDialog(RegistrationOTPActivity.this,
					getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), message);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(messageDialog, "Error Message");
			transaction.commitAllowingStateLoss();
		}

		/**
		 * Decides the outcome in order: a null reply or one that does not parse shows the generic
		 * error message; an Error object shows its errorDescription; otherwise isSuccessResponse
		 * decides whether to open the login screen. If the reply is neither an error nor a
		 * success, the dialog is closed and no message is shown.
		 */
		protected void handleResponse(String result) {

			if (response != null) {
				SoapServiceClient soapService = SoapServiceClient.create(RegistrationOTPActivity.this);
				JSONObject obj = soapService.toJsonObject(response);
				
				if (obj != null) {
					if (obj.optJSONObject("Error") != null) {
						try {
							JSONObject errorObj = (JSONObject) obj.get("Error");
							dismissProgress();
							showError(errorObj.get("errorDescription").toString());
						} catch (JSONException e) {

						}

					} else {
						
						registrationSuccess = isSuccessResponse(obj);
						if (registrationSuccess) {
							dismissProgress();
							Intent loginPageIntent = new Intent(
									RegistrationOTPActivity.this,
									LoginActivity.class);
							RegistrationOTPActivity.this
									.startActivity(loginPageIntent);
							overridePendingTransition(R.anim.left_in,
									R.anim.right_out);
						}

						
					}
				} else {
					dismissProgress();
					showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
				}
				// Runs after every non-null branch; repeating the close is harmless because
				// dismissProgress already nulled the field.
				dismissProgress();
			} else {
				dismissProgress();
				showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			}

		}
		
		/**
		 * Reads Message from the IrctcUserAuthenticationOutput object and accepts either of two
		 * texts, ignoring case; a missing object or key throws JSONException, which is logged and
		 * leaves the result false.
		 */
		public boolean isSuccessResponse(JSONObject obj) {
			boolean isSuccess = false;

			if (obj != null) {

				try {

					JSONObject IrctcUserAuthenticationOutput = (JSONObject) obj
							.get("IrctcUserAuthenticationOutput");
					if (IrctcUserAuthenticationOutput.get("Message").toString()
							.equalsIgnoreCase("IrctcUserAuthentication Successful")) {
						isSuccess = true;
					} else if(IrctcUserAuthenticationOutput.get("Message").toString()
									.equalsIgnoreCase("User has been successfully activated")){
								isSuccess = true;
								
							}

				} catch (JSONException e) {
					Log.e("loginResponseData_JSONException", ""
							+ e.getCause());
				}
			}

			return isSuccess;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on the worker thread; nothing here may touch views.
			return validateOtp(params);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, so dialogs and activity starts are
			// allowed here.
			handleResponse(result);
		}

	}
}
