/*
 * Runs a pre-payment check against the booking SOAP service and, if the check reports success,
 * hands off to PaymentInitiator to start the gateway payment. onPreExecute shows a non-cancelable
 * progress dialog. doInBackground builds the request from stored preferences and constructor
 * values and stores the raw reply in responseXml, and onPostExecute then parses that field. Every
 * failure path ends in showErrorDialog, whose OK button sends the user to MainActivity and
 * finishes the activity, and progress is dismissed on every path through handlePaymentResponse.
 */
package com.zalsaro.main.payment2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalsaro.main.R;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTask extends AsyncTask<Void, Void, String> {
	SharedPreferences preferences;
	Context context;
	private ProgressDialog progressDialog = null;
	private String transactionId;
	private String amount;
	private String serviceCharge;
	Activity activity;
	JSONObject paymentOutput;
	/**
	 * Holds the raw service reply. It is written on the background thread and read in
	 * onPostExecute, and the String result passed between them is always empty.
	 */
	String responseXml;

	public PaymentTask(Context context, String transactionId, String amount,
			String serviceCharge, Activity activity) {
		this.context = context;
		this.transactionId = transactionId;
		this.amount = amount;
		this.serviceCharge = serviceCharge;
		this.activity = activity;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Payment");
		progressDialog.setMessage("Validating....");
		progressDialog.setCancelable(false);
		progressDialog.show();
		AppUtils.styleDialogTitle(progressDialog);
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendPaymentUpdate(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handlePaymentResponse(result);
	}

	protected String sendPaymentUpdate(Void... ts) {

		// The stored insurance choice is sent only when INSURANCE_FLAG is Y, in any case.
		// Otherwise the flag is forced to N.
		String ticketPassword = preferences.getString(
				"INSURANCE_FLAG", "N");
		String InsurenceFlag;
		if (ticketPassword.equalsIgnoreCase("Y")) {
			InsurenceFlag = preferences.getString(
					"INSURANCE_CHOICE_SELECTED", "N");
		} else {
			InsurenceFlag = "N";
		}

		String ID = AesCrypto.decrypt(preferences.getString("USER_MOB_NO", ""));

		// Every caller-supplied value goes through xmlAttr so that quotes or ampersands cannot
		// break the attribute syntax.
		String inputXmlFirest = "<?xml version=\"1.0\" encoding=\"UTF-1\"?>"
				+ "<ePaymentUpdation servicesCharge=\"" + xmlAttr(serviceCharge)
				+ "\" paymentGateWayName=\"Paytm\" transactionId=\""
				+ xmlAttr(transactionId) + "\" paymentGateWayId=\"106\" userPhone=\""
				+ xmlAttr(ID)
				+ "\" txnAmount=\"" + xmlAttr(amount) + "\"  accountNumber=\""
				+ context.getResources().getString(R.string.PAYTM_MER_ID)
				+ "\" InsurenceFlag=\"" + xmlAttr(InsurenceFlag)
				+ "\"  responseType=\"JSON\"/>";

		DebugLog.init();
		DebugLog.log("XmlUpdateBankReq : ", inputXmlFirest);
		responseXml = SoapServiceClient.create(context).callService(
				inputXmlFirest,
				context.getResources().getString(R.string.NAMESPACE),
				context.getResources().getString(R.string.URL_BOOKING),
				context.getResources().getString(
						R.string.METHODNAME_PRE_PAYMENT_API));
		DebugLog.log("XmlUpdateBankRes : ", responseXml);
		return "";
	}

	private static String xmlAttr(String value) {
		// String.valueOf turns null into the text null before escaping. For example, a&b becomes
		// a&amp;b.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/** Dismiss progress */
	public void dismissProgress() {
		// Swallows errors from dismiss, such as when the dialog's window is already gone, and
		// always clears the field so later calls do nothing.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		} finally {
			progressDialog = null;
		}
	}

	protected void handlePaymentResponse(String result) {
		try {

			if (responseXml != null) {

				// A reply containing the timeout marker text is treated as a failure before any
				// parsing.
				if (responseXml.contains("ServiceIssueSocketTimeOut")) {

					showErrorDialog(context
							.getResources()
							.getString(R.string.ERROR_DIALOG_BOX_MESSAGE));

				} else {

					// validate xml error here
					JSONObject json = SoapServiceClient.create(
							context).toJsonObject(responseXml);

					if (json != null) {

						// A top-level Error object means the server rejected the request. If it
						// has no errorDescription, the JSONException is swallowed and only the
						// final dismissProgress runs.
						if (json.optJSONObject("Error") != null) {
							try {

								json = (JSONObject) json.get("Error");
								showErrorDialog(json.get("errorDescription")
										.toString());
							} catch (JSONException e) {
							}
						} else {
							if (responseXml != null) {

								JSONObject json1 = SoapServiceClient
										.create(context).toJsonObject(
												responseXml);

								if (json1 != null) {
									// The reply is parsed a second time here. A missing
									// ePaymentUpdationOutPut key makes get throw, and the outer
									// catch turns that into the generic error dialog.
									paymentOutput = (JSONObject) json1
											.get("ePaymentUpdationOutPut");

									// A null paymentOutput makes isPaymentSuccessful throw a
									// NullPointerException, which also lands in the outer catch.
									// Only a SUCCESS status reaches the gateway; every other
									// status shows the generic error.
									if (isPaymentSuccessful(paymentOutput)) {
										dismissProgress();
										DebugLog.init();
										DebugLog.log(" PAYTM STARTED",
												"PAYTM STARTED");
										new PaymentInitiator(context, activity,
												transactionId, amount,
												serviceCharge).startPayment();

									} else {
										showErrorDialog(context
												.getResources()
												.getString(
														R.string.ERROR_DIALOG_BOX_MESSAGE));
									}

								} else {
									showErrorDialog(context
											.getResources()
											.getString(
													R.string.ERROR_DIALOG_BOX_MESSAGE));
								}
							} else {

								showErrorDialog(context
										.getResources()
										.getString(
												R.string.ERROR_DIALOG_BOX_MESSAGE));
							}
						}
					} else {

						showErrorDialog(context
								.getResources()
								.getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					}
				}
			} else {

				showErrorDialog(context.getResources().getString(
						R.string.ERROR_DIALOG_BOX_MESSAGE));
			}

		} catch (Exception e) {
			DebugLog.init();
			DebugLog.log("", e.getMessage());
			showErrorDialog(context.getResources().getString(
					R.string.ERROR_DIALOG_BOX_MESSAGE));
		}
		// Runs after every branch, including success. dismissProgress is idempotent, so an earlier
		// dismissal on the same path is harmless.
		dismissProgress();
	}

	public boolean isPaymentSuccessful(JSONObject json) {
		boolean isSuccess = false;
		try {
			if (json.has("status")) {
				String status = json.getString("status").toString();
				// The comparison ignores case, so success or Success also count. A missing status
				// key yields false.
				if (status.equalsIgnoreCase("SUCCESS")) {
					isSuccess = true;
				}
			}

		} catch (JSONException e) {
			// Ignore
		}
		return isSuccess;
	}

	public void showErrorDialog(String message) {
		// Progress is dismissed first so that the progress dialog never stays under the alert. The
		// message always gets the redirect notice appended.
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(
				context.getResources().getString(
						R.string.ERROR_DIALOG_HEADER_PAYMENT))
				.setMessage(
						message
								+ "\nWe are redirecting you to planner screen.")
				.setPositiveButton("OK", new PaymentErrorListener(this));
		AppUtils.showStyledDialog(builder);
	}

}
