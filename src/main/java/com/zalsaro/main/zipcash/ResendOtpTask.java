/*
 * Asks the service to resend the wallet OTP and reports the outcome without leaving the wallet
 * screen. onPreExecute shows a non-cancelable progress dialog, sendRequest stores the SOAP reply
 * in the response field on the background thread, and handleResponse reads it on the UI thread. A
 * timeout marker shows a fragment dialog. An Error object or the zipCashResendOTP status is
 * reported through alerts whose OK, through ResendOtpOkListener, only closes the dialog.
 */
package com.zalsaro.main.zipcash;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalsaro.main.R;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendOtpTask extends AsyncTask<Void, Object, String> {

	/**
	 * The zipCashResendOTP object from the last parsed reply, set in handleResponse; it is null
	 * when the reply lacks that object.
	 */
	JSONObject resendResult;
	Context context;
	ZcWalletActivity walletActivity;
	String response;
	String requestXml;
	private ProgressDialog pd = null;

	public ResendOtpTask(Context context, String requestXml) {

		this.context = context;
		this.requestXml = requestXml;
		// The context must be a ZcWalletActivity or this cast throws ClassCastException.
		this.walletActivity = (ZcWalletActivity) context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		pd = new ProgressDialog(context);
		pd.setTitle("Payment");
		pd.setMessage("Resending OTP...");
		pd.setCancelable(false);
		pd.show();

		AppUtils.styleDialogTitle(pd);
	}

	/**
	 * Background step: the reply is kept in response, and the empty return value is unused.
	 */
	protected String sendRequest(Void... params) {

		SoapServiceClient serviceClient = null;
		DebugLog.init();
		DebugLog.log("mStrResendOtpReqXml : ", requestXml);

		serviceClient = SoapServiceClient.create(context);
		response = serviceClient.callService(requestXml,
				context.getResources().getString(R.string.NAMESPACE),
				context.getResources().getString(R.string.URL_BOOKING),
				context.getResources().getString(R.string.METHODNAME_zipCashResendOTP));

		DebugLog.log("mStrResendOtpResXml : ", response);

		return "";

	}

	/**
	 * pd is cleared in finally, so repeat calls do nothing, and any exception from dismiss is
	 * swallowed.
	 */
	public void dismissProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (final IllegalArgumentException e) {
			// Handle or log or ignore
		} catch (final Exception e) {
			// Handle or log or ignore
		} finally {
			pd = null;
		}

	}
	/**
	 * The outer catch only prints the exception, so an unexpected failure shows no dialog; the
	 * final dismissProgress still hides the progress.
	 */
	protected void handleResponse(String result) {
		try{

			if (response != null) 
			{

                if (response.contains("ServiceIssueSocketTimeOut")) {
					dismissProgress();
					MessageDialog dialog = new MessageDialog(
					context,context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
									context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					FragmentTransaction ft = walletActivity.getFragmentManager()
						.beginTransaction();
							ft.add(dialog, "Error Message");
								ft.commitAllowingStateLoss();
				} 
				else {

				    SoapServiceClient serviceClient = SoapServiceClient
						.create(context);
					JSONObject root = serviceClient.toJsonObject(response);

					if(root != null)
					{
                        if(root.optJSONObject("Error") != null)
                        {

                            try {
                                // Error is known to be an object, so only a missing
                                // errorDescription throws here; the catch logs it and shows the
                                // generic message.
                                JSONObject error = (JSONObject) root.get("Error");
                                dismissProgress();
                                showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
                                        error.get("errorDescription").toString());
                            }
                            catch (JSONException e)
                            {
                                DebugLog.init();
                                DebugLog.log("Exception : " , " "+e.getMessage());
                                dismissProgress();
                                showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
                                        walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                            }
                        }
						else if (response != null) {
							// The progress is dismissed before parsing, so each later branch shows
							// its alert with no progress dialog behind it.
							dismissProgress();
						    JSONObject root1 = SoapServiceClient.create(context).toJsonObject(response);
							if(root1 != null)
							{
								// optJSONObject returns null when the key is absent, which leads
								// to the error message below.
								resendResult =  root1.optJSONObject("zipCashResendOTP");
								// hasStatus requires a non-blank status; a missing object or a
								// blank status gives the generic error alert.
								if (resendResult != null && hasStatus(resendResult)) {

									// The status is compared after trim and ignoring case, e.g. "
									// Success " counts as success. Any other non-blank status,
									// such as "failed", shows the retry message.
									if (resendResult.getString("status").toString()
											.trim().equalsIgnoreCase("success"))
									{
										showMessage("Payment","We have sent the OTP on your registered number.");
									}
									else
									{
										showMessage("Payment","There might be some issue. Please try again.");
									}

								} else {
									dismissProgress();
									showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
											walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));

								}
							}
							else
							{
								dismissProgress();
								showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
										walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
							}
						}
						else
						{
							dismissProgress();
							showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
									walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
						}
					}
					else
					{
						dismissProgress();
						showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
								walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					}
					
				}
			}
			else
			{
				dismissProgress();
				showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			}
		}catch(Exception e){System.out.println(e.toString());}

		// Final dismissal that covers the timeout path and the outer catch.
		dismissProgress();
	}

	// Show alert messages
	public void showMessage(String title, String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title).setMessage(msg)
				.setPositiveButton("OK", new ResendOtpOkListener(this));
		AppUtils.showStyledDialog(alert);
	}

	/**
	 * True only when status exists and is non-empty after trim, e.g. "  " gives false. A
	 * JSONException is swallowed and gives false.
	 */
	public boolean hasStatus(JSONObject json) {

		boolean valid = false;

		try {

			if (json.has("status")) {
				if (!json.getString("status").toString().trim()
						.equalsIgnoreCase("")) {
					valid = true;
				}
			}

		} catch (JSONException e)
		{

		}

		return valid;
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

}
