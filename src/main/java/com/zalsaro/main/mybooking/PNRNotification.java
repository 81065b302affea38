/*
 * Fetches the user's booking history from a SOAP service on the IntentService worker thread and
 * turns each booking into a SeatAvailability in a list obtained from ErsPrintTask. onHandleIntent
 * clears that shared list, builds an XML request from the stored encrypted credentials and calls
 * the service. If the reply has no Error object, it passes the reply to parseBookingHistory. Only
 * when parsing reports success does sendStatusBroadcast tell in-app listeners through a local
 * broadcast. A masked request and the raw response go to DebugLog once the call returns, even for
 * a null or error reply.
 */
package com.zalsaro.main.mybooking;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaro.main.R;
import com.zalsaro.main.date.DateUtils;
import com.zalsaro.main.model.ErsPrintTask;
import com.zalsaro.main.model.SeatAvailability;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.DebugLog;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PNRNotification extends IntentService {

	private SharedPreferences preferences = null;

	/**
	 * Taken from ErsPrintTask.getBookingHistoryArray() on this instance's first parse, then
	 * cleared rather than fetched again on later parses.
	 */
	ArrayList<SeatAvailability> tickets;

	public PNRNotification() {
		super("PNR Notification");		
	}

	private void sendStatusBroadcast() {
		try {
			// One string resource serves as both the broadcast action and the extra key, with the
			// value "YES". LocalBroadcastManager keeps the broadcast inside this app's process,
			// and any failure to send is swallowed.
			Intent localIntent = new Intent(getString(R.string.PNR_NOTIFICATION_STATUS));
			localIntent.putExtra(getString(R.string.PNR_NOTIFICATION_STATUS), "YES");
			LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
		} catch (Exception exception) {

		}

	}

	/** False when the booking list could not be read. */
	private boolean parseBookingHistory(JSONObject jsonObject) {
		try {
			if (tickets == null) {
				tickets = ErsPrintTask.getInstance().getBookingHistoryArray();
			}else {
				tickets.clear();
			}
			try {
				String output = jsonObject.getString("IrctcBookingHistoryOutput");
				// An output of two characters or fewer, such as "{}", is skipped, leaving the list
				// empty while the method still returns true.
				if (output.length() > 2) {
					JSONObject outputObj = new JSONObject(output);
					// "Ticket" is an array for several bookings and a single object for one
					if (outputObj.optJSONArray("Ticket") != null) {
						JSONArray array = outputObj.getJSONArray("Ticket");
						int lenght = array.length();
						for (int i = 0; i < lenght; i++) {
							JSONObject object = array.getJSONObject(i);
							SeatAvailability seatAvailability = new SeatAvailability();
							// Response keys go into setters with different names, e.g. trainName
							// into pnrStatus and PNR into cancelDate; code reading these objects
							// depends on this exact mapping.
							seatAvailability.setClassName(object.getString("arrivalTime"));
							seatAvailability.setClassCode(object.getString("bookedDate"));
							String date = object.getString("boardingDate");
							// If boardingDate cannot be parsed, the stack trace is printed and
							// availStatus stays unset, but the ticket is still added.
							try {
								date = DateUtils.toLongDisplayDate(date);
								seatAvailability.setAvailStatus(date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							seatAvailability.setAvailDate(object.getString("departureTime"));
							seatAvailability.setWaitlist(object.getString("msFlag"));
							seatAvailability.setFare(object.getString("resStatus"));
							seatAvailability.setTicketStatus(object.getString("toStation"));
							seatAvailability.setChartStatus(object.getString("ticketNumber"));
							seatAvailability.setPnrStatus(object.getString("trainName"));
							seatAvailability.setRefund(object.getString("fromStation"));
							seatAvailability.setPrediction(object.getString("trainNumber"));
							seatAvailability.setCancelDate(object.getString("PNR"));
							// quotaCode is optional and falls back to "GN". Any other missing key
							// throws JSONException and ends the parse as false, with tickets added
							// so far left in the list.
							if (object.has("quotaCode")) {
								seatAvailability.setRemarks(object.getString("quotaCode"));
							} else {
								seatAvailability.setRemarks("GN");
							}

							tickets.add(seatAvailability);
						}
					}else {
						// A single booking arrives as one object and uses the same mapping, except
						// that a date parse failure is dropped silently.
						JSONObject object = outputObj.getJSONObject("Ticket");

						SeatAvailability seatAvailability = new SeatAvailability();
						seatAvailability.setClassName(object.getString("arrivalTime"));
						seatAvailability.setClassCode(object.getString("bookedDate"));
						String date = object.getString("boardingDate");
						try {
							date = DateUtils.toLongDisplayDate(date);
							seatAvailability.setAvailStatus(date);
						} catch (ParseException e) {

						}
						seatAvailability.setAvailDate(object.getString("departureTime"));
						seatAvailability.setWaitlist(object.getString("msFlag"));
						seatAvailability.setFare(object.getString("resStatus"));
						seatAvailability.setTicketStatus(object.getString("toStation"));
						seatAvailability.setChartStatus(object.getString("ticketNumber"));
						seatAvailability.setPnrStatus(object.getString("trainName"));
						seatAvailability.setRefund(object.getString("fromStation"));
						seatAvailability.setPrediction(object.getString("trainNumber"));
						seatAvailability.setCancelDate(object.getString("PNR"));
						if (object.has("quotaCode")) {
							seatAvailability.setRemarks(object.getString("quotaCode"));
						} else {
							seatAvailability.setRemarks("GN");
						}
						tickets.add(seatAvailability);
					}
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing key ends here with false, so no broadcast is sent;
				// other exceptions are caught outside and the method still returns true.
				Log.e("bindResponseData_JSONEx", "" + e.getMessage());
				return false;
			}
		} catch (Exception e) {

		}
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Emptied before the request, so a failed or error reply leaves no earlier bookings in
			// the shared list.
			ErsPrintTask.getInstance().getBookingHistoryArray().clear();
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Decrypted credentials are HTML-escaped so that quotes, ampersands or angle brackets
			// in them cannot break the XML attribute values.
			String rawRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><IrctcBookingHistoryInput userId=\""
					+ TextUtils.htmlEncode(AesCrypto.decrypt(preferences.getString("USER_NAME_ALIAS", "NA"))) + "\"  password=\""
					+ TextUtils.htmlEncode(AesCrypto.decrypt(preferences.getString("password", "NA"))) + "\" responseType=\"JSON\" />";
			// Used only for DebugLog, so the real user ID and password are not written to the log.
			String loggedRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><IrctcBookingHistoryInput userId=\"****\"  password=\"****\" responseType=\"JSON\" />";

			SoapServiceClient soapServiceClient = SoapServiceClient.create(this);
			String response = soapServiceClient.callService(rawRequest,
					getResources().getString(R.string.NAMESPACE),
					getResources().getString(R.string.URL_BOOKING),
					getResources().getString(R.string.METHODNAME_PNR_NOTIFICATION));
			// A null reply, or one containing "ServiceIssue:", skips parsing and broadcasting but
			// still reaches the logging below.
			if (response != null && !response.contains("ServiceIssue:")) {
				JSONObject jsonObject = SoapServiceClient.create(this).toJsonObject(response);

				JSONObject errorObj = jsonObject.optJSONObject("Error");

				// When the reply carries an Error object, errorDescription is read but no
				// broadcast follows, so listeners hear nothing for service errors.
				if (errorObj != null) {
					try {
						String errorMsg = ((JSONObject) jsonObject.get("Error")).get("errorDescription")
								.toString();

					} catch (JSONException err) {

					}

				} else {

					// The reply is converted to JSON again here instead of reusing jsonObject, and
					// the broadcast is sent only when parsing returns true.
					if (parseBookingHistory(SoapServiceClient.create(this)
							.toJsonObject(response))) {
						sendStatusBroadcast();
					}
				}
			}
			DebugLog.start();
			DebugLog.log("PNR_NOTIFICATION_REQUEST", loggedRequest);
			DebugLog.log("PNR_NOTIFICATION_RESPONSE", response);
		} catch (Resources.NotFoundException e) {
			// A failed resource lookup or any other exception is logged and ends the call with no
			// broadcast and no DebugLog entries.
			Log.e("PNR_NOTIFICATION", "" + e.getMessage());
		} catch (Exception exception) {
			Log.e("PNR_NOTIFICATION", "" + exception.getMessage());
		}

	}

}
