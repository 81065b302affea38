/*
 * Reports a payment gateway outcome to the booking SOAP service and, on success, turns the
 * reservation reply into a ticket and opens ERSActivity. The isSuccess flag chosen at construction
 * sets the progress message and the paymentStatus sent. It also decides whether the reply is read
 * at all: a failed payment only updates the server and then dismisses progress. doInBackground
 * stores the raw reply in responseXml for onPostExecute. A parsed ticket replaces the contents of
 * the static ticketList before ERSActivity is started, and error dialogs route back to
 * MainActivity.
 */
package com.zalsaro.main.ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalsaro.main.ERSActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.model.TrainStop;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketGenerationTask extends AsyncTask<Void, Void, String> {
	Context context;
	private ProgressDialog progressDialog = null;
	String transactionId;
	String txnAmount;
	String servicesCharge;
	String email;
	String bankRefNo;
	String responseXml;
	String requestXml;
	Activity activity;
	JSONObject prsOutput;
	/**
	 * Boxed from the constructor's boolean, so it is never null.
	 */
	Boolean isSuccess;
	String merTxnId;
	/**
	 * Static and shared across tasks. It is filled lazily from TicketStore and holds exactly one
	 * schedule after a successful parse.
	 */
	public static ArrayList<TrainSchedule> ticketList;

	public TicketGenerationTask(Context context, Activity activity,
			String transactionId, String txnAmount, String servicesCharge,
			String email, String MerTxnId,String bankRefNo,boolean isSuccess) {
		this.context = context;
		this.activity = activity;
		this.transactionId = transactionId;
		this.txnAmount = txnAmount;
		this.servicesCharge = servicesCharge;
		this.email = email;
		this.merTxnId = MerTxnId;
		this.bankRefNo = bankRefNo;
		this.isSuccess = isSuccess;
		
		

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Payment");
		// Both outcomes use the same dialog. Only the message tells the user whether a ticket or
		// just a database update is pending.
		if (isSuccess) {
			progressDialog.setMessage("Generating ticket. Please be patient...");
		} else {
			progressDialog.setMessage("Updating database. Please be patient...");
		}
		progressDialog.setCancelable(false);
		progressDialog.show();
		AppUtils.styleDialogTitle(progressDialog);
	}

	@Override
	protected String doInBackground(Void... params) {
		return generateTicket(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleTicketResponse(result);
	}

	protected String generateTicket(Void... ts) {

		// The two requests differ only in paymentStatus. All values from the caller are escaped
		// through xmlAttr.
		if (isSuccess) {
			requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?>"
					+ "<ePaymentUpdation clientIP=\"203.0.113.22\" transactionId=\""
					+ xmlAttr(transactionId)
					+ "\" paymentStatus=\"SUCCESS\" paymentGateWayName=\"payUmoney\" paymentGateWayId=\"103\" responseType=\"JSON\" txnAmount=\""
					+ xmlAttr(txnAmount)
					+ "\" userid=\"YOUR_USER_ID\" password=\"YOUR_PASSWORD\" accountPassword=\"YOUR_ACCOUNT_PASSWORD\" accountNumber=\"YOUR_ACCOUNT_NUMBER\" masterid=\"YOUR_MASTER_ID\" eMailId=\""
					+ xmlAttr(email) + "\" servicesCharge=\"" + xmlAttr(servicesCharge)
					+ "\" bankRefNo=\"" + xmlAttr(bankRefNo) + "\" MerTxnId=\"" + xmlAttr(merTxnId) + "\"  />";
		} else {
			requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?>"
					+ "<ePaymentUpdation clientIP=\"203.0.113.22\" transactionId=\""
					+ xmlAttr(transactionId)
					+ "\" paymentStatus=\"FAIL\" paymentGateWayName=\"payUmoney\" paymentGateWayId=\"103\" responseType=\"JSON\" txnAmount=\""
					+ xmlAttr(txnAmount)
					+ "\" userid=\"YOUR_USER_ID\" password=\"YOUR_PASSWORD\" accountPassword=\"YOUR_ACCOUNT_PASSWORD\" accountNumber=\"YOUR_ACCOUNT_NUMBER\" masterid=\"YOUR_MASTER_ID\" eMailId=\""
					+ xmlAttr(email) + "\" servicesCharge=\"" + xmlAttr(servicesCharge)
					+ "\" bankRefNo=\"" + xmlAttr(bankRefNo) + "\" MerTxnId=\"" + xmlAttr(merTxnId) + "\"  />";
		}
		DebugLog.init();
		DebugLog.log("inputXmlTickt generationRequest : ", requestXml);
		

		responseXml = SoapServiceClient.create(context).callService(
				requestXml,
				context.getResources().getString(R.string.NAMESPACE),
				context.getResources().getString(R.string.URL_BOOKING),
				context.getResources().getString(
						R.string.METHODNAME_MOBI_BOOK_E_TICKET));

		DebugLog.log("inputXmlTickt generationResponse : ", responseXml);

		// The reply travels via responseXml, so handleTicketResponse ignores this empty return
		// value.
		return "";
	}

	private static String xmlAttr(String value) {
		// Null becomes the text null before HTML escaping, so every attribute gets a quoted
		// string.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/** Dismiss progress */
	public void dismissProgress() {
		// Exceptions from dismiss are swallowed and the field is always cleared, so repeated calls
		// are harmless.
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

	protected void handleTicketResponse(String result) {
		try {
			// A failed payment gets no reply handling. Progress is dismissed, no dialog appears,
			// and no other screen is started.
			if (isSuccess) {
				if (responseXml != null) {

					// Every error branch below dismisses progress itself, because showErrorDialog
					// does not.
					if (responseXml.contains("ServiceIssueSocketTimeOut")) {
						dismissProgress();
						showErrorDialog(
								context.getResources().getString(
										R.string.ERROR_DIALOG_HEADER_PAYMENT),
								context.getResources().getString(
										R.string.ERROR_DIALOG_BOX_MESSAGE));

					} else if (responseXml.contains("Error")) {

						// This branch is reached whenever the text contains Error anywhere. The
						// reply is parsed with plain org.json here. A null from parseJson makes
						// get throw a NullPointerException, which the outer catch reports as the
						// generic error.
						JSONObject json2;
						try {
							json2 = parseJson(responseXml);
							json2 = (JSONObject) json2.get("Error");
							{
								dismissProgress();
								showErrorDialog(
										context.getResources()
												.getString(
														R.string.ERROR_DIALOG_HEADER_PAYMENT),
										json2.get("errorDescription")
												.toString().trim());

							}

						} catch (JSONException e) {
							dismissProgress();
							showErrorDialog(
									context.getResources().getString(
											R.string.ERROR_DIALOG_HEADER_PAYMENT),
									context.getResources().getString(
											R.string.ERROR_DIALOG_BOX_MESSAGE));
						}
					} else {
						if (responseXml != null) {

							JSONObject json1 = SoapServiceClient
									.create(context).toJsonObject(responseXml);
							if (json1 != null) {

								// A missing PrsReservOutput key makes get throw, and the outer
								// catch turns that into the generic error.
								prsOutput = (JSONObject) json1
										.get("PrsReservOutput");
								// Requires a non-blank ticketNumber and pnrNumber. Otherwise the
								// generic error is shown and ticketList is left untouched.
								if (hasTicketDetails(prsOutput)) {
									if (ticketList == null) {
										ticketList = TicketStore.getInstance()
												.getTickets();
									}
									// The list is cleared before the single new ticket is added,
									// so earlier tickets never remain in it.
									ticketList.clear();

									TrainSchedule TickestScheduleObj = new TrainSchedule();

									// Each reply field is stored in the TrainSchedule setter
									// paired with it here; for example, arrival goes into duration
									// and pnrNumber into train number. Code reading ticketList
									// must use the same pairing. opt returns null for a missing
									// key, so toString then throws and the outer catch shows the
									// generic error.
									TickestScheduleObj.setDuration(prsOutput
											.opt("arrival").toString());
									TickestScheduleObj.setRunDays(prsOutput
											.opt("departure").toString());
									TickestScheduleObj.setTrainType(prsOutput
											.opt("boardingStn").toString());
									TickestScheduleObj.setTrainNumber(prsOutput
											.opt("pnrNumber").toString());
									TickestScheduleObj.setArrival(prsOutput
											.opt("quota").toString());
									TickestScheduleObj.setQuota(prsOutput.opt(
											"ticketNumber").toString());
									TickestScheduleObj.setDeparture(prsOutput
											.opt("destination").toString());

									TickestScheduleObj
									.setFromStation(prsOutput.opt(
										"trainName").toString());
									// ticketFare may arrive as an array, in which case only its
									// first element is kept. Otherwise it is a single value and is
									// stored whole.
									if(prsOutput.optJSONArray("ticketFare") != null){
									
										JSONArray fareArray = prsOutput
												.getJSONArray("ticketFare");
										TickestScheduleObj.setClassCode(fareArray.get(0).toString());
									}else{
										TickestScheduleObj
										.setClassCode(prsOutput.opt(
												"ticketFare").toString());

									}
									
									TickestScheduleObj.setOrigin(prsOutput.opt(
											"class").toString());
									TickestScheduleObj.setToStation(prsOutput
											.opt("trainNo").toString());
									TickestScheduleObj.setDestination(prsOutput
											.opt("ServiceCharge").toString());

								
									
									// PassengerDetail may be an array, giving one TrainStop per
									// passenger, or a lone object for a single passenger.
									// optString gives empty strings for missing fields, and both
									// branches use the same field-to-setter pairing.
									if(prsOutput.optJSONArray("PassengerDetail") != null){
										JSONArray passgDetailArray = prsOutput
												.getJSONArray("PassengerDetail");
										for (int j = 0; j < passgDetailArray.length(); j++) {
											JSONObject passgDetailObj = passgDetailArray.getJSONObject(j);
											TrainStop PassageDetailObj = new TrainStop();
											PassageDetailObj.setHaltTime(passgDetailObj
													.optString("age"));
											PassageDetailObj.setStationCode(passgDetailObj
													.optString("berth"));
											PassageDetailObj.setDepartureTime(passgDetailObj
													.optString("coach"));
											PassageDetailObj.setDistance(passgDetailObj
													.optString("currentStatus"));
											PassageDetailObj.setDayCount(passgDetailObj
													.optString("name"));
											PassageDetailObj.setArrivalTime(passgDetailObj
													.optString("seat"));
											PassageDetailObj.setStationName(passgDetailObj
													.optString("sex"));
											
											TickestScheduleObj.addStop(PassageDetailObj);

										}
									}else{
										
										// getJSONObject throws if PassengerDetail is absent or not
										// an object, which ends in the generic error dialog.
										JSONObject   passgDetailObj = prsOutput.getJSONObject("PassengerDetail");
										TrainStop PassageDetailObj = new TrainStop();
										PassageDetailObj.setHaltTime(passgDetailObj
												.optString("age"));
										PassageDetailObj.setStationCode(passgDetailObj
												.optString("berth"));
										PassageDetailObj.setDepartureTime(passgDetailObj
												.optString("coach"));
										PassageDetailObj.setDistance(passgDetailObj
												.optString("currentStatus"));
										PassageDetailObj.setDayCount(passgDetailObj
												.optString("name"));
										PassageDetailObj.setArrivalTime(passgDetailObj
												.optString("seat"));
										PassageDetailObj.setStationName(passgDetailObj
												.optString("sex"));
										
										TickestScheduleObj.addStop(PassageDetailObj);
										
									}

									ticketList.add(TickestScheduleObj);

									// Progress is dismissed before ERSActivity starts. The current
									// activity is not finished.
									dismissProgress();
									Intent ersIntent = new Intent(context,
											ERSActivity.class);
									context.startActivity(ersIntent);

								} else {
									dismissProgress();
									showErrorDialog(
											context.getResources()
													.getString(
															R.string.ERROR_DIALOG_HEADER_PAYMENT),
											context.getResources()
													.getString(
															R.string.ERROR_DIALOG_BOX_MESSAGE));
								}

							} else {
								dismissProgress();
								showErrorDialog(
										context.getResources()
												.getString(
														R.string.ERROR_DIALOG_HEADER_PAYMENT),
										context.getResources()
												.getString(
														R.string.ERROR_DIALOG_BOX_MESSAGE));
							}
						} else {
							dismissProgress();
							showErrorDialog(
									context.getResources()
											.getString(
													R.string.ERROR_DIALOG_HEADER_PAYMENT),
									context.getResources()
											.getString(
													R.string.ERROR_DIALOG_BOX_MESSAGE));
						}
					}
				} else {
					dismissProgress();
					showErrorDialog(
							context.getResources().getString(
									R.string.ERROR_DIALOG_HEADER_PAYMENT),
							context.getResources().getString(
									R.string.ERROR_DIALOG_BOX_MESSAGE));

				}
			} else {
				dismissProgress();
			}

		} catch (Exception ex) {
			// Any exception from the parsing above, including a NullPointerException from missing
			// keys, ends here with the generic error dialog.
			System.out.println(ex.toString());
			dismissProgress();
			showErrorDialog(
					context.getResources().getString(
							R.string.ERROR_DIALOG_HEADER_PAYMENT),
					context.getResources().getString(
							R.string.ERROR_DIALOG_BOX_MESSAGE));
		}

	}

	public void showErrorDialog(String heading, String message) {
		// Does not dismiss progress, so callers must do that first. The OK button opens
		// MainActivity without finishing the current activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(heading).setMessage(message)
				.setPositiveButton("OK", new TicketErrorReturnListener(this));
		AppUtils.showStyledDialog(builder);
	}

	public boolean hasTicketDetails(JSONObject json) {
		// Shadows the isSuccess field, so the payment outcome is not consulted here.
		boolean isSuccess = false;
		try {
			if (json.has("ticketNumber")) {
				// Values are trimmed, so a value of only spaces counts as blank. A null json
				// throws a NullPointerException, which is not caught here.
				if (!json.getString("ticketNumber").toString().trim()
						.equalsIgnoreCase("")) {
					if (json.has("pnrNumber")) {
						if (!json.getString("pnrNumber").toString().trim()
								.equalsIgnoreCase("")) {
							isSuccess = true;
						}
					}
				}
			}

		} catch (JSONException e) {
			// Ignore
		}
		return isSuccess;
	}


	public JSONObject parseJson(String json) {
		// Returns null instead of throwing when the text is not a JSON object, so callers must
		// check the result before use.
		JSONObject jsonResponse = null;
		try {
			jsonResponse = new JSONObject(json);

		} catch (JSONException e) {

		}
		return jsonResponse;
	}

}
