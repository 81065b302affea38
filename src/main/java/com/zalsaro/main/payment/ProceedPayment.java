/*
 * Shows a waiting screen, fetches the signed-in user's booking history from a SOAP service on a
 * background thread, and stores it before opening the booking history screen. onCreate checks the
 * network and starts BookingHistoryTask, which builds an XML request from credentials saved in the
 * default shared preferences. Its onPostExecute sorts the reply into a service issue, an
 * unreadable reply, a server error object or ticket data. parseTickets turns ticket data into
 * TicketInfo objects, replaces the saved trips in the database and fills the static bookedTickets
 * list shared with TicketStore. Back presses are ignored until the task has finished.
 */
package com.zalsaro.main.payment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.mybooking.BookingHistory;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProceedPayment extends Activity {
	TextView statusText;
	ProgressBar progressBar;
	/**
	 * Assigned in doInBackground; parseTickets writes SERVER_TIME through it, so parsing relies on
	 * the background step having run first.
	 */
	SharedPreferences prefs;
	private EasyTracker tracker = null;
	static ArrayList<String> errorMessages = new ArrayList<String>();
	private SharedPreferences.Editor prefsEditor = null;
	static ArrayList<TicketInfo> bookedTickets;
	/**
	 * Set in onPostExecute whatever the outcome, so a failed load still lets the user leave with
	 * the back button.
	 */
	private boolean loadFinished = false;

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proceedpayment);

		// Analytics failures are swallowed so they cannot stop the screen from opening.
		try {
			tracker = EasyTracker.getInstance(this);
			tracker.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN",
					"PROCEED_PAYMENT SCREEN", null).build());
		}

		catch (Exception e) {
		}

		progressBar = (ProgressBar) findViewById(R.id.PROGRESS_PROCEED_PAYMENT);
		statusText = (TextView) findViewById(R.id.TXT_PROCEED_PAYMENT);

		// Action Bar implementation
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header, null);
		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		bar.setCustomView(v);
		bar.show();

		// disable back button
		ImageView backButton = (ImageView) v.findViewById(R.id.BTN_BACK);
		backButton.setVisibility(View.INVISIBLE);

		TextView text = (TextView) v.findViewById(R.id.TXT_HEADER);
		text.setText("Redirecting...");

		AppUtils utils = new AppUtils(this);
		// Without a connection no task is started; the user sees a toast and is sent back to
		// MainActivity, and this activity is finished so it is not left on the back stack.
		if (utils.isNetworkAvailable()) {
			new BookingHistoryTask(ProceedPayment.this).execute();
		} else {
			AppUtils.showToast(ProceedPayment.this,
					"Network connection not available");
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}

	}

	/**
	 * disable the hardware back press while the history loads
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so until the history task finishes a back press does
		// nothing. Afterwards it opens MainActivity instead of returning to the previous screen.
		if (loadFinished) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * This class fetches the users booking history data from the server
	 */
	public class BookingHistoryTask extends AsyncTask<Void, Void, String> {

		Context context;
		/**
		 * Holds the raw service reply for onPostExecute; it stays null when the call throws,
		 * because the exception is swallowed below.
		 */
		String response;

		public BookingHistoryTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				// views may only be touched on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						statusText
								.setText("Please wait while we are fetching the data");
					}
				});
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
				// Credentials are decrypted from preferences and HTML-encoded so quotes or
				// ampersands in them cannot break the XML attribute values. The request asks for a
				// JSON response.
				String irctcBookingHistoryData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<IrctcBookingHistoryInput userId=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS",
								"NA")))
						+ "\"  password=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("password", "NA")))
						+ "\" responseType=\"JSON\" />";

				SoapServiceClient client = SoapServiceClient.create(context);
				response = client.callService(irctcBookingHistoryData,
						context.getResources().getString(R.string.NAMESPACE),
						context.getResources().getString(R.string.URL_BOOKING),
						context.getResources().getString(
								R.string.METHODNAME_BOOKING_HISTORY));
			}

			catch (Exception e) {
			}

			// The return value is not used; onPostExecute reads the response field instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadFinished = true;
			
			// A null response means the call failed in doInBackground, and the outer else shows
			// the busy toast.
			if(response != null)
			{
				// A reply containing the "ServiceIssue:" marker is not parsed and only produces
				// the busy toast.
				if(!response.contains("ServiceIssue:"))
				{
				SoapServiceClient client = SoapServiceClient.create(ProceedPayment.this);
				JSONObject output = client.toJsonObject(response);
				// toJsonObject returning null is treated as a busy server.
				if(output == null)
				{
						AppUtils.showToast(ProceedPayment.this, "Server busy. Please try later");	
				}
				else if(output.optJSONObject("Error") != null )
				{
					// When the reply carries an Error object, its trimmed errorDescription is
					// shown as a toast. If that key is missing, get throws a JSONException that is
					// caught, and no toast appears.
					JSONObject error;
					try {
						error = (JSONObject)output.get("Error");
						if(error.get("errorDescription").toString() != null)
						{
							AppUtils.showToast(ProceedPayment.this, error.get("errorDescription").toString().trim());
						}
					} catch (JSONException e) {
					}}

				else
				{
				// The reply is converted to JSON a second time here. On success BookingHistory is
				// opened and this screen finishes. On failure the user stays here with a toast and
				// can leave with the back button.
				boolean check = parseTickets(SoapServiceClient.create(ProceedPayment.this).toJsonObject(response));
				if (check) {
					Intent intent = new Intent(ProceedPayment.this,
							BookingHistory.class);
					startActivity(intent);
					finish();
				} else {
					AppUtils.showToast(ProceedPayment.this, "Server busy. Please try later");
				}
			}	
				
				}
				else
					{
					try {
						AppUtils.showToast(ProceedPayment.this, "Server busy. Please try later");		
					} catch (Exception e) {
						AppUtils.showToast(ProceedPayment.this, "Server busy. Please try later");
					}
				}
			
			}
			
				else
				{
					AppUtils.showToast(ProceedPayment.this, "Server busy. Please try later");
				}
				
			
		}

		/**
		 * Parses the tickets of the booking history response and stores them
		 * in the database and in the booked tickets list
		 */

		public Boolean parseTickets(JSONObject jsonObject) {

			// Returns true only when at least one ticket was stored. Any JSON or other exception
			// returns false, even if the trips were already cleared from the database.
			String irctcBookingHistoryOutput;
			TicketInfo ticketInfo;
			boolean checkStatus = false;

			try {
				irctcBookingHistoryOutput = jsonObject
						.getString("IrctcBookingHistoryOutput");
				// The list is static and is shared with TicketStore on first use; later runs
				// empty it before parsing, so it holds only this response's tickets.
				if (bookedTickets == null) {
					bookedTickets = TicketStore.getInstance().getTicketList();
				} else {
					bookedTickets.clear();
				}
				// The output string must be longer than two characters to be parsed. For example,
				// "{}" has length 2, so it is skipped, checkStatus stays false and the caller
				// shows the busy toast.
				if (irctcBookingHistoryOutput.length() > 2) {
					JSONObject irctcOutputObject = new JSONObject(
							irctcBookingHistoryOutput);

					// All saved trips are cleared before any ticket is parsed, so the database
					// ends up holding only this response's tickets.
					IrctcDbHelper helper = new IrctcDbHelper(ProceedPayment.this);
					helper.open();
					helper.clearTrips();
					helper.close();

					// optJSONArray returns null when "Ticket" is a single object rather than an
					// array, and the else branch handles that one-ticket case. If "Ticket" is
					// absent, getJSONObject there throws and the method returns false.
					if (irctcOutputObject.optJSONArray("Ticket") != null) {
						JSONArray ticketArrayObject = irctcOutputObject
								.getJSONArray("Ticket");
						int ticketLength = ticketArrayObject.length();

						for (int index = 0; index < ticketLength; index++) {
							JSONObject ticketObject = ticketArrayObject
									.getJSONObject(index);

							ticketInfo = new TicketInfo();
							// A departureTime containing "N.A." is replaced by " 00:00" when
							// building the date string. For example, a departureTime of "14:30"
							// gives boardingDate + " 14:30", while "N.A." gives boardingDate + "
							// 00:00".
							if (ticketObject.getString("departureTime")
									.toString().contains("N.A.")) {
								ticketInfo.setArrivalDate(AppUtils.formatTrainDate(ticketObject
										.getString("boardingDate") + " 00:00")
										.toString());

							} else {
								ticketInfo.setArrivalDate(AppUtils.formatTrainDate(
										ticketObject.getString("boardingDate")
												+ " "
												+ ticketObject
														.getString("departureTime"))
										.toString());
							}
							ticketInfo.setJourneyDate(AppUtils.parseUsDateTime(
									ticketObject.getString("bookedDate"))
									.toString());
							// Each reply field is copied into the TicketInfo setter it is paired
							// with here, so changing a setter pairing changes what BookingHistory
							// displays.
							ticketInfo.setFromCode(ticketObject.getString("msFlag"));
							ticketInfo.setToCode(ticketObject.getString("resStatus"));
							ticketInfo
									.setFromName(ticketObject.getString("toStation"));
							ticketInfo.setToName(ticketObject
									.getString("ticketNumber"));
							ticketInfo.setDepartDate(ticketObject.getString("PNR"));
							ticketInfo.setArriveTime(ticketObject
									.getString("arrivalTime"));
							ticketInfo.setDuration(ticketObject
									.getString("departureTime"));
							ticketInfo
									.setDepartTime(ticketObject.getString("trainName"));
							ticketInfo.setArriveDate(ticketObject
									.getString("fromStation"));

							// Optional fields get defaults: quotaCode falls back to "GN", and
							// insUrl and insCompany fall back to an empty string.
							if (ticketObject.has("quotaCode")) {
								ticketInfo.setBookingDate(ticketObject
										.getString("quotaCode"));
							} else {
								ticketInfo.setBookingDate("GN");
							}
							if (ticketObject.has("insUrl")) {
								ticketInfo.setStatus(ticketObject
										.getString("insUrl"));
							} else {
								ticketInfo.setStatus("");
							}

							if (ticketObject.has("insCompany")) {
								ticketInfo.setPnr(ticketObject
										.getString("insCompany"));
							} else {
								ticketInfo.setPnr("");
							}
							
							// serverDetail is read again for every ticket, and SERVER_TIME is
							// overwritten each time. An empty respTime is stored as "NA".
							JSONObject serverObject = irctcOutputObject
									.getJSONObject("serverDetail");
							
							if(serverObject.getString("respTime") != null && !serverObject.getString("respTime").equalsIgnoreCase(""))
							{
								prefsEditor = prefs.edit();
								prefsEditor.putString("SERVER_TIME", serverObject.getString("respTime"));
								prefsEditor.commit();
							}
							else
							{
								prefsEditor = prefs.edit();
								prefsEditor.putString("SERVER_TIME", "NA");
								prefsEditor.commit();
							}
							
							// The helper is reopened for each insert because it was closed after
							// clearTrips.
							helper.open();
							// Each ticket is written to the database and added to the shared list
							// in the same order, so both hold the same tickets in response order.
							helper.saveTrip(ticketInfo);
							helper.close();
							bookedTickets.add(ticketInfo);
							checkStatus = true;
						}
					} else {
						// This single-ticket branch repeats the array branch's field mapping, so
						// any change to the mapping must be made in both places.
						JSONObject ticketObject = irctcOutputObject
								.getJSONObject("Ticket");
						ticketInfo = new TicketInfo();
						if (ticketObject.getString("departureTime").toString()
								.contains("N.A.")) {
							ticketInfo.setArrivalDate(AppUtils.formatTrainDate(ticketObject
									.getString("boardingDate") + " 00:00")
									.toString());

						} else {
							ticketInfo.setArrivalDate(AppUtils.formatTrainDate(
									ticketObject.getString("boardingDate")
											+ " "
											+ ticketObject
													.getString("departureTime"))
									.toString());
						}
						ticketInfo.setJourneyDate(AppUtils.parseUsDateTime(
								ticketObject.getString("bookedDate"))
								.toString());
						ticketInfo.setFromCode(ticketObject.getString("msFlag"));
						ticketInfo.setToCode(ticketObject.getString("resStatus"));
						ticketInfo.setFromName(ticketObject.getString("toStation"));
						ticketInfo.setToName(ticketObject.getString("ticketNumber"));
						ticketInfo.setDepartDate(ticketObject.getString("PNR"));
						ticketInfo.setArriveTime(ticketObject.getString("arrivalTime"));
						ticketInfo.setDuration(ticketObject.getString("departureTime"));
						ticketInfo.setDepartTime(ticketObject.getString("trainName"));
						ticketInfo.setArriveDate(ticketObject.getString("fromStation"));

						if (ticketObject.has("quotaCode")) {
							ticketInfo.setBookingDate(ticketObject.getString("quotaCode"));
						} else {
							ticketInfo.setBookingDate("GN");
						}
						if (ticketObject.has("insUrl")) {
							ticketInfo.setStatus(ticketObject.getString("insUrl"));
						} else {
							ticketInfo.setStatus("");
						}

						if (ticketObject.has("insCompany")) {
							ticketInfo
									.setPnr(ticketObject.getString("insCompany"));
						} else {
							ticketInfo.setPnr("");
						}
						 JSONObject serverObject = irctcOutputObject
								.getJSONObject("serverDetail");
						
						if(serverObject.getString("respTime") != null && !serverObject.getString("respTime").equalsIgnoreCase(""))
						{
							prefsEditor = prefs.edit();
							prefsEditor.putString("SERVER_TIME", serverObject.getString("respTime"));
							prefsEditor.commit();
						}
						else
						{
							prefsEditor = prefs.edit();
							prefsEditor.putString("SERVER_TIME", "NA");
							prefsEditor.commit();
						}
						// As in the array branch, the helper is reopened because it was closed
						// after clearTrips.
						helper.open();
						helper.saveTrip(ticketInfo);
						helper.close();
						bookedTickets.add(ticketInfo);
						checkStatus = true;
					}

				}
				return checkStatus;
			} catch (JSONException e) {
				return false;
			}

			catch (Exception e) {
				return false;
			}
		}

	}

	/**
	 * Starts analytics tracking for this activity
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop so analytics records this screen's visible period.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Stops analytics tracking for this activity
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
