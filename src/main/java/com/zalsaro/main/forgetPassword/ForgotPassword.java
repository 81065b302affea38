/*
 * Runs a two-step password recovery screen: the user enters an ID and a matching captcha, the
 * server sends an OTP, then the user submits that OTP and a success message says the password was
 * mailed. One layout holds all widgets, and showUserIdForm, showOtpForm and showSuccessView switch
 * between the three stages by toggling visibility. Clicks go to ForgotPasswordClickListener, which
 * builds the request XML and calls requestOtp or validateOtp. Each of these starts a
 * ForgotPasswordTask whose flag tells handleResponse which reply to expect. The listener is
 * created in the constructor but attached only in bindViews, so bindViews must run after
 * setContentView.
 */
package com.zalsaro.main.forgetPassword;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaro.main.R;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Activity{

	/**
	 * Widgets have package access so the click listener can read the inputs and reset the captcha
	 * directly.
	 */
	TextView userIdLabel,otpLabel,captchaText ;
	EditText userIdInput,otpInput,captchaInput ;
	Button redirectButton,getOtpButton,submitButton ;
	private View.OnClickListener clickListener;
	
	/**
	 * Set by the click listener: userId is kept from the first step so the OTP request can repeat
	 * it, and the two XML strings hold the last request bodies built.
	 */
	String userIdRequestXml ;
	String userId;
	String otpRequestXml;
	String otp;
	
	
	public ForgotPassword()
	{
		clickListener=new ForgotPasswordClickListener(this);
	}
	

	/**
	 * Builds a string of len characters, each picked from 36 lowercase letters and digits;
	 * Math.random() is in [0,1), so the index runs 0 to 35, e.g. 0.5 gives index 18, the letter s.
	 * A len of 0 returns an empty string.
	 */
	public static String generateCaptcha(int len) {
		String dic = "abcdefghijklmnopqrstuvwxyz0123456789";
		String captch = "";
		for (int i = 0; i < len; i++) {
			int index = (int) (Math.random() * dic.length());
			captch += dic.charAt(index);

		}
		System.out.println("Code is :" + captch);
		return captch;
	}
	
	/**
	 * Looks up every widget, shows a fresh six-character captcha and attaches the one shared
	 * listener to all three buttons; the lookups need the forget_password layout, so this must
	 * follow setContentView.
	 */
	public void bindViews() {
		userIdLabel = (TextView) findViewById(R.id.TXT_ENTER_USER_ID);
		otpLabel = (TextView) findViewById(R.id.TXT_ENTER_OTP);
		userIdInput = (EditText) findViewById(R.id.ET_USER_ID);
		otpInput = (EditText) findViewById(R.id.ET_USER_OTP);
		redirectButton=(Button)findViewById(R.id.BTN_REDIRECT);
		getOtpButton=(Button)findViewById(R.id.BTN_GET_OTP);
		submitButton=(Button)findViewById(R.id.BTN_SUBMIT);
		captchaText = (TextView) findViewById(R.id.TXT_FGT_CAPTCHA);
		captchaText.setText(generateCaptcha(6));
		captchaInput = (EditText) findViewById(R.id.ET_FGT_CAPTCHA_TEXT);
		getOtpButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		redirectButton.setOnClickListener(clickListener);
	}
	
	
	/**
	 * Starts a task with generateOtp true; the task itself shows the progress dialog and later the
	 * OTP form or an error.
	 */
	public void requestOtp(String xml){
		
		new ForgotPasswordTask(ForgotPassword.this,xml,true).execute(new Void[0]);
		
	}
	
	/**
	 * First stage: only the user ID field, the captcha and the Get OTP button are visible.
	 */
	public void showUserIdForm(){
		
		otpLabel.setVisibility(View.GONE);
		otpInput.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		redirectButton.setVisibility(View.GONE);
		userIdLabel.setVisibility(View.VISIBLE);
		userIdInput.setVisibility(View.VISIBLE);
		getOtpButton.setVisibility(View.VISIBLE);
		captchaText.setVisibility(View.VISIBLE);
		captchaInput.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Same task as requestOtp but with generateOtp false, so the reply is treated as an OTP check.
	 */
	public void validateOtp(String otpRequestXml){
		
		
		new ForgotPasswordTask(ForgotPassword.this, otpRequestXml,false).execute(new Void[0]);
		
	}
	
	
	
	/**
	 * Second stage: shows only the OTP field and Submit, hiding the ID and captcha inputs.
	 */
	public void showOtpForm(){
		
		otpLabel.setVisibility(View.VISIBLE);
		otpInput.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		redirectButton.setVisibility(View.GONE);
		userIdLabel.setVisibility(View.GONE);
		userIdInput.setVisibility(View.GONE);
		getOtpButton.setVisibility(View.GONE);
		captchaText.setVisibility(View.GONE);
		captchaInput.setVisibility(View.GONE);
		
	}
	
	/**
	 * Final stage: userIdLabel stays visible because handleResponse rewrites its text as the
	 * success message, and the redirect button leads to login.
	 */
	public void showSuccessView(){
		otpLabel.setVisibility(View.GONE);
		otpInput.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		redirectButton.setVisibility(View.VISIBLE);
		userIdLabel.setVisibility(View.VISIBLE);
		userIdInput.setVisibility(View.GONE);
		getOtpButton.setVisibility(View.GONE);
		captchaText.setVisibility(View.GONE);
		captchaInput.setVisibility(View.GONE);
	
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		// The header layout replaces the action bar title; its back image is hidden, so the flow
		// offers only system back or the redirect button as exits.
		ViewGroup myCustomLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(myCustomLayout);
		actionBar.show();
		TextView txt = (TextView) myCustomLayout
				.findViewById(R.id.TXT_HEADER);
		txt.setText("Forgot Password");
		ImageView imgBack = (ImageView) myCustomLayout
				.findViewById(R.id.BTN_BACK);
		imgBack.setVisibility(View.GONE);
		bindViews();
		
		// Forces the first stage regardless of what the layout shows by default.
		showUserIdForm();
		 
	}
	
	
	/**
	 * Raw AsyncTask: execute passes the Void[] array through unchanged, so doInBackground can cast
	 * it back to Void[], and the String result carries nothing because the reply lives in the
	 * response field.
	 */
	public class ForgotPasswordTask extends AsyncTask{

		
		
		private ProgressDialog progressDialog;
		Context context;
		String requestXml,response;
		boolean generateOtp;
		
		
		public  ForgotPasswordTask(Context context1,String requestXml1,boolean flag){
			progressDialog=null;
			context=context1;
			requestXml=requestXml1;
			generateOtp=flag;
			
		}
		
		
		protected String sendRequest(Void... params) {
			DebugLog.begin();
			// Request and response carry the user ID and OTP, so only a marker is logged
			DebugLog.log("mStrForgetPassRequestXml : ","<redacted>");
			// Runs on the background thread; the reply is stored in the response field rather than
			// returned, and handleResponse reads that field on the UI thread, where a null reply
			// becomes a generic error.
			response=SoapServiceClient.create(context).callService(requestXml, getResources().getString(R.string.NAMESPACE),
					getResources().getString(R.string.URL_REGISTERATION), getResources().getString(R.string.METHODNAME_FORGOT_PASSWORD));
			DebugLog.log("mStrForgetPassRespnse : ","<redacted>");
			return "";
		}
		
		/**
		 * Can be called repeatedly: progressDialog is nulled in finally, so later calls skip the
		 * dismiss, and exceptions from dismissing a dialog whose window is gone are swallowed.
		 */
		public void dismissProgress() {
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
			} finally {
				progressDialog = null;
			}
		}
		
		/** Shows the message in a dialog under the forgot-password error title. */
		private void showError(String message) {
			MessageDialog dialog = new MessageDialog(ForgotPassword.this,
					getResources().getString(R.string.ERROR_DIALOG_FORGET_PASSWORD_TITLE), message);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(dialog, "Error Message");
			// commitAllowingStateLoss lets the dialog be added even after the activity has saved
			// its state, where commit would throw.
			ft.commitAllowingStateLoss();
		}

		/**
		 * result is the empty string from sendRequest; every decision here rests on response and
		 * on generateOtp.
		 */
		protected void handleResponse(String result) {
			
			JSONObject resultJsonObject,errorObject,outputJsonObject;
			if(null!=response)
			{
				// A reply containing this marker is treated as a network timeout and gets the
				// generic error without being parsed as JSON.
				if (response.contains("ServiceIssueSocketTimeOut")) {
					dismissProgress();
					
					showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
				} else {
					resultJsonObject = SoapServiceClient.create(
							ForgotPassword.this).toJsonObject(response);
					
					if (null != resultJsonObject) {
						// A server Error object takes priority over any output; the user sees its
						// errorDescription and must solve a new captcha before retrying. If
						// errorDescription is absent, the JSONException is swallowed and no dialog
						// appears.
						if ((errorObject = resultJsonObject
								.optJSONObject("Error")) != null) {
							try {
								errorObject = (JSONObject) resultJsonObject
										.get("Error");
								
								dismissProgress();
								showError(errorObject.get("errorDescription").toString());
								captchaText.setText(generateCaptcha(6));
								captchaInput.setText("");
							} catch (JSONException e) {
							}
						} else {
							if (generateOtp) {
								//Generate Otp success handling
								try {
									// get throws JSONException when ForgotPasswordOutput is
									// missing, so the catch below, not the null check, handles
									// that case.
									outputJsonObject = (JSONObject) resultJsonObject
											.get("ForgotPasswordOutput");
									if (null != outputJsonObject) {
										
										dismissProgress();
										// The OTP from the reply is stored in the activity field
										// before the OTP form is shown.
										otp = outputJsonObject.optString("otp")
												.toString();
										showOtpForm();
									} else {
										
										dismissProgress();
										showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
									}
								} catch (JSONException e) {
									dismissProgress();
									showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
								}
							}
							else {

								// OTP Validation Response handling
								try {
									outputJsonObject = (JSONObject) resultJsonObject
											.get("ForgotPasswordOutput");
									// Success needs the output object to carry a message key in
									// either capitalisation; its text is not shown, the fixed
									// sentence below is.
									if (null != outputJsonObject
											&& (outputJsonObject.has("message") || outputJsonObject
													.has("Message"))) {
										
										dismissProgress();
										showSuccessView();
										userIdLabel
												.setText("Your password has been sent to your mail. Please continue to login.");
									} else {
										
										dismissProgress();
										showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
									}
								} catch (JSONException e) {
									dismissProgress();
									showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
								}
							}
						}
					} else {
						
						dismissProgress();
						showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					}

				}

			}
			else
			{
				
				dismissProgress();
				showError(getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			}
			// Runs on every path, closing the dialog even when a branch above showed nothing, such
			// as the swallowed JSONException.
			dismissProgress();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendRequest((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			// Built on the task's context, which is the activity; not cancelable, so the user
			// cannot interact while the request runs.
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Forgot Password");
			if(generateOtp)
			{
				progressDialog.setMessage("Generating OTP....");
			}
			else
			{
				progressDialog.setMessage("Validating OTP....");
			}		
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}
		
	}
	
	
	

}
