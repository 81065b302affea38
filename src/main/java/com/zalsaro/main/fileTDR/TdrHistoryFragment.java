/*
 * Lists the tickets stored for TDR filing and drives the filing flow. onCreateView loads this
 * fragment's tickets from IrctcDbHelper into the static bookingHistory, sorts them with
 * ArrivalDateComparator and binds BookingAdapter. A row tap opens showReasonDialog, whose submit
 * listener checks the reason with validateReason and runs FileTdrTask. That task sends a
 * FileTdrInput request off the UI thread, then shows the server's error, or parses the reply into
 * the BookingStore reservation list and opens FileTdrPnrPassengerDetails. bookingHistory,
 * bookingListView and bookingDetails are static, so all instances share and overwrite them.
 */
package com.zalsaro.main.fileTDR;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.ArrivalDateComparator;
import com.zalsaro.main.model.BookingStore;
import com.zalsaro.main.model.Passenger;
import com.zalsaro.main.model.Reservation;
import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ViewHolder and InflateParams lint checks are suppressed because BookingAdapter inflates a
 * fresh row with a null parent on every getView call.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class TdrHistoryFragment extends Fragment {


	// Static so the static BookingAdapter and TdrBookingItemClickListener can read it; each
	// onCreateView replaces it, and a row's list index equals its index here.
	static ArrayList<TicketInfo> bookingHistory = new ArrayList<TicketInfo>();
	// Holds the list of whichever instance ran onCreateView last.
	static ListView bookingListView;

	// Tab index read back from the arguments in onCreate; it selects the tickets getTdrTickets
	// returns and is forwarded as bookingPosition.
	int position;
	// Assigned in onCreateView, showReasonDialog and requestFileTdr; parseBookingResponse writes
	// SERVER_TIME through it.
	private SharedPreferences preferences;
	private EasyTracker analyticsTracker = null;
	private SharedPreferences.Editor preferencesEditor = null;
	// Views of the reason popup, replaced on every showReasonDialog call; the spinner and submit
	// listeners read them at the moment they fire.
	Dialog reasonDialog;
	LinearLayout selectedReasonLayout;
	TextView selectedReasonText;
	Spinner reasonSpinner;
	Button submitButton;

	// Factory that stores the position in the arguments Bundle so onCreate can read it back.
	@SuppressLint("ValidFragment")
	public static TdrHistoryFragment newInstance(int position, Context context) {
		TdrHistoryFragment f = new TdrHistoryFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		// Arguments survive the framework re-creating the fragment, which is why the position goes
		// here rather than into a field.
		args.putInt("position", position);
		f.setArguments(args);

		return f;
	}

	// After the first parse this points at the list from
	// BookingStore.getInstance().getReservations(), so clearing or adding here changes that
	// store's list.
	static ArrayList<Reservation> bookingDetails;

	// Reads the PrsPnrOutput string, empties the store's list and bookingDetails, and when the
	// string is longer than two characters parses it into one Reservation with its passengers and
	// adds it. It returns true only then. Any exception, including a key missing for getString,
	// yields false. An output of {} has length 2 and also yields false, leaving the list empty.
	private Boolean parseBookingResponse(JSONObject response) {
		Boolean result = false;
		try {

			String reservationDatailsList = response.getString("PrsPnrOutput");
			// Clearing first means a failed parse leaves no reservation from an earlier reply
			// behind.
			BookingStore.getInstance().getReservations().clear();
			// On the first call bookingDetails takes the store's list; later calls clear whatever
			// list it already holds.
			if (bookingDetails == null) {
				bookingDetails = BookingStore.getInstance().getReservations();
			} else {
				bookingDetails.clear();
			}

			// A length above two skips empty replies such as {} or [].
			if (reservationDatailsList.length() > 2) {
				JSONObject reservationDetailsJsonObject = new JSONObject(reservationDatailsList);
				Reservation reservation = new Reservation();

				// Values are copied by key into the Reservation setters exactly as paired here;
				// getString throws for any absent key, which ends the parse with false.
				reservation.setArriveTime(reservationDetailsJsonObject.getString("to"));
				reservation.setTrainNo(reservationDetailsJsonObject.getString("from"));
				reservation.setPnr(reservationDetailsJsonObject.getString("boardingPoint"));
				reservation.setTrainName(reservationDetailsJsonObject.getString("trainNo"));
				reservation.setFromCode(reservationDetailsJsonObject.getString("reservationUpto"));
				reservation.setToCode(reservationDetailsJsonObject.getString("noOfPassenger"));
				reservation.setFromName(reservationDetailsJsonObject.getString("month"));
				reservation.setToName(reservationDetailsJsonObject.getString("day"));
				reservation.setDepartDate(reservationDetailsJsonObject.getString("year"));
				reservation.setDepartTime(reservationDetailsJsonObject.getString("classCode"));
				reservation.setArriveDate(reservationDetailsJsonObject.getString("chartingStatus"));
				reservation.setDuration(reservationDetailsJsonObject.getString("trainName"));
				JSONArray fieldNames = reservationDetailsJsonObject.names();
				JSONArray passengerDetailsJsonArray = reservationDetailsJsonObject.optJSONArray("PassengerDetail");
				// PassengerDetail comes either as an array with one entry per passenger or as a
				// single object; optJSONArray returns null for the object form, which takes the
				// else branch.
				if (reservationDetailsJsonObject.optJSONArray("PassengerDetail") != null) {
					JSONArray data = reservationDetailsJsonObject.getJSONArray("PassengerDetail");
					int len1 = data.length();
					for (int i = 0; i < len1; i++) {
						JSONObject passengerDetails = data.getJSONObject(i);
						Passenger details = new Passenger();

						// Each passenger's fields are copied by key into the Passenger setters as
						// paired here, in the same way as the single-passenger branch below.
						details.setPassengerAge(passengerDetails.getString("currentStatus"));
						details.setPassengerName(passengerDetails.getString("runningStatus"));
						details.setPassengerGender(passengerDetails.getString("slno"));
						details.setBerthPreference(passengerDetails.getString("berhtpreference"));
						details.setIdNumber(passengerDetails.getString("idcardflag"));
						details.setIdType(passengerDetails.getString("passengerName"));
						details.setSeatNumber(passengerDetails.getString("passengerAge"));
						details.setCoachNo(passengerDetails.getString("foodpreference"));
						details.setFoodChoice(passengerDetails.getString("passengerSex"));

						reservation.addPassenger(details);
					}

					// serverDetail is required in both branches; its respTime is saved as
					// SERVER_TIME, or NA when it is empty.
					JSONObject serverDetails = reservationDetailsJsonObject.getJSONObject("serverDetail");

					if (serverDetails.getString("respTime") != null && !serverDetails.getString("respTime").equalsIgnoreCase("")) {

						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME", serverDetails.getString("respTime"));
						// commit writes synchronously, and this path runs from onPostExecute on
						// the UI thread.
						preferencesEditor.commit();
					} else {
						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME", "NA");
						preferencesEditor.commit();
					}
				} else {
					// Single-passenger form: getJSONObject also throws when PassengerDetail is
					// absent, so a reply without passengers returns false.
					JSONObject passengerDetails = reservationDetailsJsonObject.getJSONObject("PassengerDetail");
					Passenger details = new Passenger();

					details.setPassengerAge(passengerDetails.getString("currentStatus"));
					details.setPassengerName(passengerDetails.getString("runningStatus"));
					details.setPassengerGender(passengerDetails.getString("slno"));
					details.setBerthPreference(passengerDetails.getString("berhtpreference"));
					details.setIdNumber(passengerDetails.getString("idcardflag"));
					details.setIdType(passengerDetails.getString("passengerName"));
					details.setSeatNumber(passengerDetails.getString("passengerAge"));
					details.setCoachNo(passengerDetails.getString("foodpreference"));
					details.setFoodChoice(passengerDetails.getString("passengerSex"));

					reservation.addPassenger(details);

					JSONObject serverDetails = reservationDetailsJsonObject.getJSONObject("serverDetail");

					// store the server response time if the server provides it
					if (serverDetails.getString("respTime") != null && !serverDetails.getString("respTime").equalsIgnoreCase("")) {

						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME", serverDetails.getString("respTime"));
						preferencesEditor.commit();
					} else {
						// no response time given, store NA
						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME", "NA");
						preferencesEditor.commit();
					}

				}

				// Exactly one Reservation is added per successful parse, so bookingDetails holds
				// one entry after a true result.
				bookingDetails.add(reservation);
				result = true;
			}
		}

		catch (JSONException e) {
			result = false;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	


	// shows the popup for filing a TDR with the reasons spinner list filled
	// from the TDR reason array resource
	final void showReasonDialog(Context context, String pnr, int listPosition, int bookingPosition, String transactionId, String bookingClass) {

		// Nothing is shown while the host activity is finishing. The PNR, positions, transaction
		// id and class do not fill the popup; they are only handed to TdrSubmitClickListener.
		if (!getActivity().isFinishing()) {
			// Every call creates a new Dialog and overwrites reasonDialog; the transparent
			// background set below removes the theme's window frame.
			reasonDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			preferencesEditor = preferences.edit();

			((Activity) context).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// requestWindowFeature has to run before setContentView, or Android throws.
			reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			reasonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// setContentView must precede the findViewById lookups below, which search this
			// layout.
			reasonDialog.setContentView(R.layout.tdr_reason_dropdown_dialog);

			selectedReasonLayout = (LinearLayout) reasonDialog.findViewById(R.id.selected_tdr_reason_layout);
			selectedReasonText = (TextView) reasonDialog.findViewById(R.id.selected_tdr_text);
			// The selected-reason line starts hidden; TdrReasonSpinnerListener shows it once a
			// real reason is picked.
			selectedReasonLayout.setVisibility(View.GONE);

			reasonSpinner = (Spinner) reasonDialog.findViewById(R.id.SP_TDR_REASON);

			ImageView ivCancel = (ImageView) reasonDialog.findViewById(R.id.IMG_CANCEL);

			ivCancel.setOnClickListener(new ReasonDialogCancelListener(this));

			// The entries come from TDR_REASON_ARRAY; the spinner listener treats a blank entry or
			// Select Reason For TDR as no choice.
			ArrayAdapter tdrReasonDropdownAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.multiline_spinner_dropdown_item,
					R.id.multiline_spinner_text_view,
					getResources().getStringArray(R.array.TDR_REASON_ARRAY));

			// Apply the adapter to the spinner
			tdrReasonDropdownAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);

			reasonSpinner.setAdapter(tdrReasonDropdownAdapter);

			AdapterView.OnItemSelectedListener tdrReasonSelectedListener = new TdrReasonSpinnerListener(this, tdrReasonDropdownAdapter);
			reasonSpinner.setOnItemSelectedListener(tdrReasonSelectedListener);
			reasonDialog.show();

			submitButton = (Button) reasonDialog.findViewById(R.id.BTN_SUBMIT_TDR);

			// The submit listener captures this ticket's data, so each popup submits the ticket
			// that was tapped to open it.
			submitButton.setOnClickListener(new TdrSubmitClickListener(this, bookingClass, pnr, listPosition, bookingPosition, transactionId));

		}
	}



	// Returns SUCCESS unless the reason is ruled out for the class. AC Failure. is refused for SL
	// and 2S, and the two lower-class reasons are also refused for 2S; the refusal text names the
	// reason and the class. All comparisons ignore case, so class sl with reason ac failure. gets
	// the SL message, while a class such as 3A always gets SUCCESS.
	public String validateReason(String trainClass, String selectedReason) {
		String result = "SUCCESS";

		if (trainClass.equalsIgnoreCase("2S") || trainClass.equalsIgnoreCase("SL")) {

			if (selectedReason.equalsIgnoreCase("AC Failure.")) {
				// The outer test already limits the class to SL or 2S, so one of these branches
				// always sets the message.
				if (trainClass.equalsIgnoreCase("SL"))
					result = "You cannot select \"" + selectedReason + "\" in SL class. Please select different TDR reason.";
				else if (trainClass.equalsIgnoreCase("2S"))
					result = "You cannot select \"" + selectedReason + "\" in 2S class. Please select different TDR reason.";

			} else if (trainClass.equalsIgnoreCase("2S")) {
				if (selectedReason.equalsIgnoreCase("Passenger Not Travelled As Reservation Provided In Lower Class.")
						|| selectedReason.equalsIgnoreCase("Difference Of Fare As Passenger Travelled In Lower Class.")) {
					result = "You cannot select \"" + selectedReason + "\" in 2S class. Please select different TDR reason.";
				}

			}

		}

		return result;
	}

	// Builds a cancelable alert titled File TDR whose Ok button uses AlertOkListener, then hands
	// the builder to AppUtils.showStyledDialog.
	public void showErrorDialog(String errorDescription) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("File TDR");
		builder.setMessage(errorDescription).setCancelable(true)
				.setPositiveButton("Ok", new AlertOkListener(this));

		AppUtils.showStyledDialog(builder);
	}

	// Same alert as showErrorDialog but with EmptyDialogClickListener on Ok;
	// TdrSubmitClickListener uses it for validateReason refusals.
	public void showInfoDialog(String infoDescription) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("File TDR");
		builder.setMessage(infoDescription).setCancelable(true)
				.setPositiveButton("Ok", new EmptyDialogClickListener(this));
		AppUtils.showStyledDialog(builder);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the arguments set by newInstance; without them getArguments returns null and
		// this line throws.
		position = getArguments().getInt("position");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Stays null if any step below throws, so the fragment then has no view and the error is
		// only logged.
		View mainView = null;
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

			analyticsTracker = EasyTracker.getInstance(getActivity());
			try {
				// Analytics failures are swallowed so they cannot stop the list from loading.
				analyticsTracker.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN", "BOOKING SCREEN", null).build());
			} catch (Exception e) {

			}

			IrctcDbHelper irctcDB;
			irctcDB = new IrctcDbHelper(getActivity());
			irctcDB.open();
			try {
				// The old list is emptied, then replaced by the list getTdrTickets returns for
				// this position.
				bookingHistory.clear();

				bookingHistory = irctcDB.getTdrTickets(position);
				// Sorted before the adapter is attached, so the row order on screen is the sorted
				// order here.
				Collections.sort(bookingHistory, new ArrivalDateComparator());

				DebugLog.init();
				DebugLog.log("DepDateSort MY_TDR_TICKET_SIZE", bookingHistory.size()+"");
			} finally {
				// Closed in finally so the database is released even when the query or the sort
				// throws.
				irctcDB.close();
			}
			mainView = inflater.inflate(R.layout.tdrbookhistorysortedfragment, container, false);
			bookingListView = (ListView) mainView.findViewById(R.id.BOOKING_HISTROY_LISTVIEW_SORTED);
			bookingListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			bookingListView.setAdapter(new BookingAdapter(getActivity()));

			bookingListView.setOnItemClickListener(new TdrBookingItemClickListener(this));

		} catch (Exception e) {
			Log.e("TdrHistoryFragment", "onCreateView failed", e);
		}
		return mainView;

	}

	@SuppressLint("ShowToast")
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop, so EasyTracker sees the host activity start and stop
		// along with this fragment.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	// Files a TDR in two stages. doInBackground builds and sends the request and keeps the raw
	// reply in the response field. onPostExecute then reads that field on the UI thread. Every
	// path of requestFileTdr returns an empty string, so the reply reaches onPostExecute only
	// through response.
	class FileTdrTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog = null;
		String pnrNo, response, reason, transactionId;
		int listPosition, bookingPosition;

		public FileTdrTask(String pnrNo, int listPosition, int bookingPosition,
				String transactionId, String reason) {
			this.pnrNo = pnrNo;

			this.listPosition = listPosition;
			this.bookingPosition = bookingPosition;
			this.transactionId = transactionId;
			this.reason = reason;

		}

		// escapes a value for use inside an XML attribute
		private String escapeXml(String value) {
			// Null passes through and becomes the text null when concatenated; otherwise
			// htmlEncode turns quotes, ampersands and angle brackets into entities, so a PNR a"b
			// is sent as a&quot;b and cannot end its attribute early.
			return value == null ? null : TextUtils.htmlEncode(value);
		}

		/**
		 * Runs off the UI thread. It reads the stored user name and password, decrypts them with
		 * AesCrypto, escapes all five attribute values and sends a FileTdrInput document that asks
		 * for a JSON reply. Any exception leaves response as it was, which is null for a fresh
		 * task.
		 */
		protected String requestFileTdr(Void... params) {

			String outPutString = "";
			try {
				// Missing preference keys fall back to NA, which is handed to AesCrypto.decrypt as
				// it is.
				preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

				DebugLog.init();
				String tdrRequestXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<FileTdrInput userid=\""
						+ escapeXml(AesCrypto.decrypt(preferences.getString("USER_NAME_ALIAS", "NA"))) + "\"" + " pnrNo=\"" + escapeXml(pnrNo)
						+ "\"  reason=\"" + escapeXml(reason) + "\"" + " transactionId=\"" + escapeXml(transactionId) + "\"" + " "
						+ " password=\""
						+ escapeXml(AesCrypto.decrypt(preferences.getString("password", "NA")))
						+ "\" responseType=\"JSON\" />";

				// The NAMESPACE, URL_BOOKING and fileTDR string resources are passed to
				// callService together with the request XML.
				response = SoapServiceClient.create(getActivity()).callService(tdrRequestXML, getResources().getString(R.string.NAMESPACE),
						getResources().getString(R.string.URL_BOOKING), getResources().getString(R.string.fileTDR));

				DebugLog.log("RES : ", response);

				return outPutString;
			} catch (Resources.NotFoundException e) {
				return outPutString;
			} catch (Exception e) {
				return outPutString;
			}
		}

		/**
		 * Runs on the UI thread and reads the stored response. A null reply, a reply containing
		 * ServiceIssue:, or one toJsonObject cannot convert shows Server busy. An Error object
		 * shows its errorDescription in showErrorDialog. Otherwise parseBookingResponse fills the
		 * reservation list, and on success FileTdrPnrPassengerDetails opens.
		 */
		@SuppressWarnings("deprecation")
		protected void handleFileTdrResponse(String outPutString) {
			try {

				System.out.println("------------------");
				super.onPostExecute(outPutString);

				if (response != null) {
					if (!response.contains("ServiceIssue:")) {

						JSONObject jsonObject = SoapServiceClient.create(getActivity()).toJsonObject(response);
						if (jsonObject == null) {
							AppUtils.showToast(getActivity(),
									"Server busy. Please try later");

						} else {
							JSONObject errorObject = jsonObject.optJSONObject("Error");

							if (errorObject != null) {

								try {
									JSONObject jsonMainObject = (JSONObject) jsonObject
											.get("Error");
									// A missing errorDescription throws JSONException, which is
									// caught, so no dialog appears.
									if (jsonMainObject.get("errorDescription").toString() != null) {

										TdrHistoryFragment.this.showErrorDialog(jsonMainObject
												.get("errorDescription")
												.toString().trim());

									}

								} catch (JSONException e) {

								}

							} else {

								JSONObject bookingObject = SoapServiceClient.create(getActivity()).toJsonObject(response);
								// Besides the reservation list, this call also rewrites
								// SERVER_TIME in the preferences.
								Boolean resultStatus = parseBookingResponse(bookingObject);

								if (resultStatus) {
									if (bookingDetails.size() > 0) {
										Intent intent = new Intent(
												getActivity(),
												FileTdrPnrPassengerDetails.class);
										// position is the fragment's tab index, ListPosition the
										// tapped row and TdrReason the validated reason text.
										intent.putExtra("position", bookingPosition);
										intent.putExtra("ListPosition", listPosition);
										intent.putExtra("TdrReason", reason);

										startActivity(intent);

										// overridePendingTransition applies to the activity just
										// started, so it has to follow startActivity.
										getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
									} else {
										AppUtils.showToast(
												getActivity(),
												"Error in fetching ticket details");
									}
								} else {
									AppUtils.showToast(getActivity(),
											"Error in fetching ticket details");
								}

							}

						}

					} else {

						try {
							AppUtils.showToast(getActivity(),
									"Server busy. Please try later");
						} catch (Exception e2) {
							AppUtils.showToast(getActivity(),
									"Server busy. Please try later");
						}

					}
				} else {
					AppUtils.showToast(getActivity(),
							"Server busy. Please try later");
				}
			} catch (Exception e) {

			}
			// Dismissal sits outside the main try, so it runs even when handling the reply throws;
			// IllegalArgumentException covers a dialog whose window is no longer attached.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
			} finally {
				// Clearing the reference lets the dialog and its activity be released.
				progressDialog = null;
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Delegates to requestFileTdr; the empty string it returns arrives in onPostExecute as
			// result.
			return requestFileTdr(params);

		}

		@Override
		protected void onPostExecute(String result) {
			handleFileTdrResponse(result);
		}

		/**
		 * Shows a non-cancelable progress dialog before doInBackground starts. Failures are
		 * swallowed, and the null and isShowing checks in handleFileTdrResponse then skip
		 * dismissing a dialog that never appeared.
		 */
		@SuppressWarnings("deprecation")
		protected void onPreExecute() {

			try {

				super.onPreExecute();
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("PNR Status");
				progressDialog.setMessage("Fetching data....");
				progressDialog.setCancelable(false);

				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);

			} catch (Exception e) {

			}
		}

	}

	// Row adapter over the static bookingHistory: the count and every row come from it by index,
	// and getItem and getItemId both return the position itself. getView inflates a fresh row on
	// each call rather than reusing the view it is given.
	private static class BookingAdapter extends BaseAdapter {
		static class BookingRowHolder {

			TextView pnrNumber;
			TextView status;
			TextView trainName;
			TextView toStation;
			TextView fromStation;
			TextView departureTime;
			TextView arrivalTime;
			TextView date;
			TextView ticketId;
			TextView monthYear;
			TextView dateNumber;
			TextView dateDay;
			LinearLayout tdrLayout;
		}

		private LayoutInflater inflater;

		public BookingAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return bookingHistory.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View view, ViewGroup parent) {
			try {
				// If inflation fails, the view passed in is returned as it is, which may be null.
				view = inflater.inflate(R.layout.mytdrbookingrow, null);
			} catch (Exception e) {

				return view;
			}
			try {
				BookingRowHolder bookingRowHolder = new BookingRowHolder();
				bookingRowHolder.pnrNumber = (TextView) view.findViewById(R.id.MYBOOKING_PNR_NUMBER);
				bookingRowHolder.status = (TextView) view.findViewById(R.id.MYBOOKING_TXT_STATUS);
				bookingRowHolder.trainName = (TextView) view.findViewById(R.id.MYBOOKING_TXT_TRAINNAME);
				bookingRowHolder.toStation = (TextView) view.findViewById(R.id.MYBOOKING_TXT_TOSTATION);
				bookingRowHolder.fromStation = (TextView) view.findViewById(R.id.MYBOOKING_TXT_FROMSTATION);
				bookingRowHolder.departureTime = (TextView) view.findViewById(R.id.MYBOOKING_TXT_DEPARTURETIME);
				bookingRowHolder.arrivalTime = (TextView) view.findViewById(R.id.MYBOOKING_TXT_ARRIVALTIME);
				bookingRowHolder.date = (TextView) view.findViewById(R.id.MYBOOKING_TXT_DATE);
				bookingRowHolder.ticketId = (TextView) view.findViewById(R.id.MYBOOKING_TICKET_ID_NUMBER);
				bookingRowHolder.monthYear = (TextView) view.findViewById(R.id.MYBOOKING_MONTH_YEAR);
				bookingRowHolder.dateNumber = (TextView) view.findViewById(R.id.MYBOOKING_DATE_NUMBER);
				bookingRowHolder.dateDay = (TextView) view.findViewById(R.id.MYBOOKING_DATE_DAY);
				bookingRowHolder.tdrLayout = (LinearLayout) view.findViewById(R.id.TDR_FILED_LAYOUT);

				// show the TDR filed marker when a TDR is already filed for this ticket
				if (bookingHistory.get(position).getClassCode().equalsIgnoreCase("Y")) {

					bookingRowHolder.tdrLayout.setVisibility(View.VISIBLE);
				} else {
					bookingRowHolder.tdrLayout.setVisibility(View.GONE);
				}

				bookingRowHolder.pnrNumber.setText(bookingHistory.get(position).getDepartDate());
				bookingRowHolder.status.setText(bookingHistory.get(position).getToCode());
				bookingRowHolder.trainName.setText(bookingHistory.get(position).getDepartTime());
				bookingRowHolder.toStation.setText(bookingHistory.get(position).getFromName());
				bookingRowHolder.fromStation.setText(bookingHistory.get(position).getArriveDate());
				bookingRowHolder.departureTime.setText(bookingHistory.get(position).getDuration() + "-");
				bookingRowHolder.arrivalTime.setText(bookingHistory.get(position).getArriveTime());
				// SET DATE FOLDER
				String[] temp = bookingHistory.get(position).getArrivalDate().split(" ");
				bookingRowHolder.dateDay.setText(temp[0]);
				bookingRowHolder.dateNumber.setText(temp[2]);
				bookingRowHolder.monthYear.setText(temp[1] + " " + temp[5]);
				bookingRowHolder.monthYear.setBackgroundColor(inflater.getContext().getResources()
						.getColor(R.color.PINK_BTN));
				// Needs at least three tokens; token 2 then token 1 gives day of month followed by
				// month for the same text shape.
				String[] temp2 = bookingHistory.get(position).getJourneyDate().split(" ");
				bookingRowHolder.date.setText(temp2[2] + " " + temp2[1]);
				bookingRowHolder.date.setTextColor(Color.BLACK);
				bookingRowHolder.ticketId.setText(bookingHistory.get(position).getToName());

				view.setTag(bookingRowHolder);
			} catch (Exception e) {

			}
			// Returned even when filling failed, so a bad record shows a partly filled row instead
			// of breaking the list.
			return view;
		}
	}

}
