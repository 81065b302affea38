/*
 * Lists booked tickets from the local database so a TDR can be filed, and submits a chosen reason
 * to a SOAP service. onCreateView loads tickets with IrctcDbHelper.getTdrTickets(position) and
 * sorts them into the static bookingList, which BookingRowAdapter and TdrItemClickListener both
 * read by row index. A row tap calls showReasonDialog, which builds the reason dialog and wires
 * its submit button to a TdrSubmitListener. TdrSubmitTask sends the request off the main thread,
 * stores the raw reply in its response field, and in onPostExecute either reports an error or
 * parses the reply with parsePnrResponse into the static tickets list before opening
 * FileTdrPnrPassengerDetails. preferences must be assigned, which onCreateView and
 * showReasonDialog both do, before a parse writes SERVER_TIME.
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
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.zalsaro.main.model.BookingStore;
import com.zalsaro.main.model.DepartureDateComparator;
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
 * Fragment listing the booked tickets for which a TDR can be filed
 * 
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class TdrBookingListFragment extends Fragment {
	
	// Tab type read from the arguments in onCreate; it selects which tickets getTdrTickets returns
	// and is passed by TdrItemClickListener as the type argument of showReasonDialog.
	int position;
	// Static, so every instance shares it and the view from the latest onCreateView replaces any
	// earlier one.
	static ListView bookingListView;
	private SharedPreferences preferences;
	// Static ticket list filled by parsePnrResponse; on the first parse it is assigned from
	// BookingStore.getInstance().getReservations().
	static ArrayList<Reservation> tickets;
	private EasyTracker tracker = null;
	// Static list that onCreateView replaces; the adapter and TdrItemClickListener index it by
	// list row, so both depend on it keeping the sorted order shown on screen.
	static ArrayList<TicketInfo> bookingList = new ArrayList<TicketInfo>();
	private Editor preferencesEditor = null;
	// Reads the PrsPnrOutput string, which itself holds JSON text, builds one Reservation with its
	// passengers and appends it to tickets. Returns true only when that string is longer than two
	// characters and every lookup succeeds. Because tickets is cleared at the start and the
	// reservation is added last, any failure leaves tickets empty. For example, a PrsPnrOutput of
	// "{}" has length 2, so the method returns false with an empty list.
	private Boolean parsePnrResponse(JSONObject resObj) {
		Boolean isSuccess = false;
		String pnrStr = null;
		try {
			pnrStr = resObj.getString("PrsPnrOutput");

			// Both lists are cleared first, so results from an earlier lookup never mix with this
			// one.
			BookingStore.getInstance().getReservations()
					.clear();
			if (tickets == null) {
				tickets = BookingStore.getInstance().getReservations();
			} else {
				tickets.clear();
			}
			// A length of two or less, such as "{}", "[]" or "", counts as no result and returns
			// false.
			if (pnrStr.length() > 2) {

				JSONObject resObject = new JSONObject(pnrStr);

				Reservation rComponent = new Reservation();
				rComponent.setArriveTime(resObject.getString("to"));
				rComponent.setTrainNo(resObject.getString("from"));
				rComponent.setPnr(resObject.getString("boardingPoint"));
				rComponent.setTrainName(resObject.getString("trainNo"));
				rComponent.setFromCode(resObject.getString("reservationUpto"));
				rComponent.setToCode(resObject.getString("noOfPassenger"));
				rComponent.setFromName(resObject.getString("month"));
				rComponent.setToName(resObject.getString("day"));
				rComponent.setDepartDate(resObject.getString("year"));
				rComponent.setDepartTime(resObject.getString("classCode"));
				rComponent.setArriveDate(resObject.getString("chartingStatus"));
				rComponent.setDuration(resObject.getString("trainName"));

				String jsonObjName = null;
				resObject.names();
				// PassengerDetail can be an array or a single object; optJSONArray returns null
				// for an object, which sends control to the single-passenger branch below.
				if (resObject.optJSONArray("PassengerDetail") != null) {
					jsonObjName = "PassengerDetail";
				}
				int totalPassenger = 0;
				if (jsonObjName != null) {
					JSONArray passengerDetails = resObject.getJSONArray("PassengerDetail");
					totalPassenger = passengerDetails.length();

					for (int i = 0; i < totalPassenger; i++) {

						JSONObject passengerDetail = passengerDetails.getJSONObject(i);

						Passenger passenger = new Passenger();

						passenger.setPassengerAge(passengerDetail
								.getString("currentStatus"));// currentStatus
						passenger.setPassengerName(passengerDetail
								.getString("runningStatus"));// runningStatus
						passenger.setPassengerGender(passengerDetail
								.getString("slno"));// slno
						passenger.setBerthPreference(passengerDetail
								.getString("berhtpreference"));// berhtpreference
						passenger.setIdNumber(passengerDetail
								.getString("idcardflag"));// idcardflag
						passenger.setIdType(passengerDetail
								.getString("passengerName"));// passengerName
						passenger.setSeatNumber(passengerDetail
								.getString("passengerAge"));// passengerAge
						passenger.setCoachNo(passengerDetail
								.getString("foodpreference"));// foodpreference
						passenger.setFoodChoice(passengerDetail
								.getString("passengerSex"));// passengerSex
						rComponent.addPassenger(passenger);
					}
					
					// The server response time is saved as SERVER_TIME, and an empty value is
					// saved as "NA". getString throws when the key is missing, which the outer
					// catch turns into a false result.
					JSONObject jObject1 = resObject.getJSONObject("serverDetail");
					
					if(jObject1.getString("respTime")!=null && !jObject1.getString("respTime").equalsIgnoreCase("")){
						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME",jObject1.getString("respTime"));
						preferencesEditor.commit();
					}else{
						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME","NA");
						preferencesEditor.commit();
					}
					
					} else {

					// Single-passenger form: the same field mapping is applied to one object
					// instead of looping over an array.
					JSONObject passengerDetail = resObject
							.getJSONObject("PassengerDetail");

					Passenger passenger = new Passenger();

					passenger.setPassengerAge(passengerDetail
							.getString("currentStatus"));// currentStatus
					passenger.setPassengerName(passengerDetail
							.getString("runningStatus"));// runningStatus
					passenger.setPassengerGender(passengerDetail
							.getString("slno"));// slno
					passenger.setBerthPreference(passengerDetail
							.getString("berhtpreference"));// berhtpreference
					passenger.setIdNumber(passengerDetail
							.getString("idcardflag"));// idcardflag
					passenger.setIdType(passengerDetail
							.getString("passengerName"));// passengerName
					passenger.setSeatNumber(passengerDetail
							.getString("passengerAge"));// passengerAge
					passenger.setCoachNo(passengerDetail
							.getString("foodpreference"));// foodpreference
					passenger.setFoodChoice(passengerDetail
							.getString("passengerSex"));// passengerSex
					rComponent.addPassenger(passenger);
					
					JSONObject jobj = resObject.getJSONObject("serverDetail");
					
					if(jobj.getString("respTime")!=null && !jobj.getString("respTime").equalsIgnoreCase("")){
						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME",jobj.getString("respTime"));
						preferencesEditor.commit();
					}else{
						preferencesEditor = preferences.edit();
						preferencesEditor.putString("SERVER_TIME","NA");
						preferencesEditor.commit();
					}

				}

				// Added only after all passengers and the server time have been handled, so a
				// partial reservation never reaches tickets.
				tickets.add(rComponent);

				isSuccess = true;

			}

		} catch (JSONException e) {
			// JSON errors, and any other exception below, report failure instead of propagating to
			// onPostExecute.
			isSuccess = false;
		} catch (Exception e) {
			isSuccess = false;
		}

		return isSuccess;

	}

	/**
	 * Gets the instance of TdrBookingListFragment with arguments to be passed
	 * 
	 * @param type
	 *            The type of list item to be fetched
	 * @param context
	 *            The application context
	 * @return The instance of TdrBookingListFragment
	 */
	@SuppressLint("ValidFragment")
	public static TdrBookingListFragment newInstance(int type, Context context) {
		TdrBookingListFragment fragment = new TdrBookingListFragment();
		Bundle args = new Bundle();
		// The type is stored in the arguments bundle so it survives fragment re-creation; onCreate
		// reads it back under the same "position" key.
		args.putInt("position", type);

		fragment.setArguments(args);
		return fragment;
	}

	/** displays the tdr reason dropdown dialog **/
	final void showReasonDialog(Context _context, String pnrNumber,
			int position, int type, String transactionId, String trainClass) {

		// Does nothing while the host activity is finishing, so no dialog is attached to a window
		// that is going away.
		if (!getActivity().isFinishing()) {
			final Context context = _context;
			// Each call creates a new dialog and overwrites the reasonDialog field that
			// TdrCancelClickListener cancels.
			reasonDialog = new Dialog(context,
					android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
			preferences = PreferenceManager
					.getDefaultSharedPreferences(context);

			preferencesEditor = preferences.edit();
			// The host activity's window is the one stretched to full size here, not the dialog's
			// window.
			Window window = ((Activity) context).getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			reasonDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			reasonDialog.setContentView(R.layout.tdr_reason_dropdown_dialog);

			selectedReasonLayout = (LinearLayout) reasonDialog
					.findViewById(R.id.selected_tdr_reason_layout);
			selectedReasonText = (TextView) reasonDialog
					.findViewById(R.id.selected_tdr_text);

			// The selected-reason panel starts hidden; it and its text view are kept in fields so
			// code outside this method can reach them.
			selectedReasonLayout.setVisibility(View.GONE);

			reasonSpinner = (Spinner) reasonDialog
					.findViewById(R.id.SP_TDR_REASON);

			ImageView cancel = (ImageView) reasonDialog
					.findViewById(R.id.IMG_CANCEL);

			cancel.setOnClickListener(new TdrCancelClickListener(this));

			// The same adapter instance is handed to the selection listener so it can look up the
			// chosen reason text.
			final ArrayAdapter adapterSource = new ArrayAdapter(
					getActivity(), R.layout.multiline_spinner_dropdown_item,
					R.id.multiline_spinner_text_view, getResources()
							.getStringArray(R.array.TDR_REASON_ARRAY));

			adapterSource
					.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);

			reasonSpinner.setAdapter(adapterSource);
			reasonSpinner
					.setOnItemSelectedListener(new TdrReasonSelectedListener(this,adapterSource));
			reasonDialog.show();

			submitButton = (Button) reasonDialog
					.findViewById(R.id.BTN_SUBMIT_TDR);
			// The submit listener receives everything TdrSubmitTask later needs: train class for
			// validateTdrReason, PNR, row index, tab type and transaction id.
			submitButton.setOnClickListener(new TdrSubmitListener(this,trainClass,pnrNumber, position,type, transactionId));
		}
	}

	// Package-private so the listener classes in this package can reach the current dialog's
	// views; every showReasonDialog call replaces them.
	Dialog reasonDialog;
	Spinner reasonSpinner;
	LinearLayout selectedReasonLayout;
	TextView selectedReasonText;
	Button submitButton;

	/** escapes characters that would break an XML attribute value **/
	private static String escapeXmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		// For example, a"b&c becomes a&quot;b&amp;c. The & is replaced first so the entities added
		// afterwards are not escaped again.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace("\"", "&quot;");
	}
	
	/** submits the pnr to file tdr **/
	class TdrSubmitTask extends AsyncTask {

		/**
		 * Created in onPreExecute and dismissed and cleared in onPostExecute.
		 */
		private ProgressDialog progressDialog = null;

		String pnrNo;
		/**
		 * listPosition is the row index in bookingList and position is the tab type; both are
		 * passed on as Intent extras.
		 */
		int listPosition;
		int position;
		String transactionId;
		String reason;

		public TdrSubmitTask(String pnrNo, int listPosition, int position,
				String transactionId, String reason) {
			super();
			this.pnrNo = pnrNo;
			this.listPosition = listPosition;
			this.position = position;
			this.transactionId = transactionId;
			this.reason = reason;
		}
		
		/**
		 * Runs on the background thread and builds one self-closing FileTdrInput element whose
		 * attribute values all pass through escapeXmlAttribute. The reply is stored in the
		 * response field and the method always returns "". Any exception leaves response null,
		 * which onPostExecute reports as server busy.
		 */
		protected String sendFileTdrRequest(Void... params) {
			try {
				preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());

				DebugLog.init();
				// The stored user name and password are decrypted with AesCrypto, and the "NA"
				// default is what gets decrypted when a key is absent.
				String reqStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<FileTdrInput userid=\""
						+ escapeXmlAttribute(AesCrypto.decrypt(preferences.getString("USER_NAME_ALIAS","NA"))) + "\" pnrNo=\""
						+ escapeXmlAttribute(pnrNo) + "\"  reason=\"" + escapeXmlAttribute(reason) + "\" transactionId=\""
						+ escapeXmlAttribute(transactionId) + "\"  password=\"" + escapeXmlAttribute(AesCrypto.decrypt(preferences.getString("password","NA")))
						+ "\" responseType=\"JSON\" />";

				// The namespace, endpoint URL and method name all come from string resources, so
				// getResources() needs the fragment to still be attached.
				String resultString = SoapServiceClient
						.create(getActivity())
						.callService(
								reqStr,
								getResources().getString(R.string.NAMESPACE),
								getResources().getString(R.string.URL_BOOKING),
								getResources().getString(R.string.fileTDR));

				response = resultString;
				DebugLog.log("RES : ", resultString);
			} catch (Resources.NotFoundException e) {
			} catch (Exception e) {
			}
			

			return "";

		}

		/**
		 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
		 * visible before onPostExecute runs.
		 */
		String response;

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();

				// Not cancelable, so the user cannot dismiss the progress dialog while the request
				// is in flight.
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("PNR Status");
				progressDialog.setMessage("Fetching data....");
				progressDialog.setCancelable(false);
				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);
			} catch (Exception e) {
			}
		}

		/**
		 * Picks one outcome, in this order. A null response, a response containing
		 * "ServiceIssue:", or a null JSON conversion shows a busy toast. An Error object shows its
		 * errorDescription in a dialog. Otherwise the reply is parsed, and the passenger screen
		 * opens only when tickets is non-empty. For example, a reply that converts to
		 * {"Error":{"errorDescription":" x "}} shows a dialog with the text "x".
		 */
		protected void onPostExecute(String responseString) {

			try {
				System.out.println("------------------");
				super.onPostExecute(responseString);

				if (response != null) {
					if (!response.contains("ServiceIssue:")) {
						JSONObject jObject = SoapServiceClient
								.create(getActivity()).toJsonObject(response);
						if (jObject == null) {

							AppUtils.showToast(getActivity(),
									"Server busy. Please try later");
						} else if (jObject.optJSONObject("Error") != null) {
							try {

								JSONObject jObjectError = (JSONObject) jObject
										.get("Error");
								if (jObjectError.get("errorDescription")
										.toString() != null) {
									showErrorDialog(jObjectError.get(
											"errorDescription").toString()
											.trim());
								}

							} catch (JSONException e) {
							}

						} else {

							JSONObject resObject = SoapServiceClient.create(
									getActivity()).toJsonObject(response);
							// A successful parse adds exactly one reservation, which the activity
							// started below reads through the shared lists.
							if (parsePnrResponse(resObject)) {

								if (tickets.size() > 0) {
									Intent passengerIntent = new Intent(
											getActivity(),
											FileTdrPnrPassengerDetails.class);
									// Extras carry the tab type, the row index and the chosen
									// reason to FileTdrPnrPassengerDetails.
									passengerIntent.putExtra("position",
											position);
									passengerIntent.putExtra("ListPosition",
											listPosition);
									passengerIntent.putExtra("TdrReason",
											reason);
									startActivity(passengerIntent);
									getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
								} else {

									AppUtils.showToast(getActivity(),
											"Error in fetching ticket details");
								}
							} else {

								AppUtils.showToast(getActivity(),
										"Error in fetching ticket details");
							}
						}

					} else {
						try {
							AppUtils.showToast(getActivity(),
									"Server busy. Please try later");

						} catch (Exception e) {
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

			// Kept in its own try after the outcome block, so the progress dialog is dismissed
			// even when the block above threw.
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
			}
			progressDialog = null;

		}

		/**
		 * The return value is always ""; the real payload travels through the response field.
		 */
		@Override
		protected Object doInBackground(Object... arg0) {
			
			return sendFileTdrRequest();
				
		}

		/**
		 * A raw AsyncTask calls the Object overload, so this forwards to the String overload that
		 * holds the logic.
		 */
		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((String) result);
		}
	}

	/** validates the tdr reasons **/
	public String validateTdrReason(String trainClass, String selectedReason) {
		// for 2S & SL the below reasons have to be disabled
		String disableReason = "SUCCESS";

		// Returns "SUCCESS" when the reason is allowed, and otherwise returns a message naming the
		// class. Matching ignores case but needs the exact text, including the trailing period.
		// For example, class "SL" with "AC Failure." returns the SL message. Class "SL" with
		// either lower-class reason returns "SUCCESS", because only 2S blocks those.
		if (trainClass.equalsIgnoreCase("2S")
				|| trainClass.equalsIgnoreCase("SL")) {

			if (selectedReason.equalsIgnoreCase("AC Failure.")) {
				if (trainClass.equalsIgnoreCase("SL"))
					disableReason = "You cannot select \""
							+ selectedReason
							+ "\" in SL class. Please select different TDR reason.";
				else if (trainClass.equalsIgnoreCase("2S"))
					disableReason = "You cannot select \""
							+ selectedReason
							+ "\" in 2S class. Please select different TDR reason.";

			} else if (trainClass.equalsIgnoreCase("2S")
					&& (selectedReason
							.equalsIgnoreCase("Passenger Not Travelled As Reservation Provided In Lower Class.") || selectedReason
							.equalsIgnoreCase("Difference Of Fare As Passenger Travelled In Lower Class.")))
				disableReason = "You cannot select \""
						+ selectedReason
						+ "\" in 2S class. Please select different TDR reason.";
		}

		return disableReason;
	}

	/**
	 * Show error message
	 * 
	 * @param str
	 */
	public void showErrorDialog(String str) {

		// The Ok button uses DialogNoOpListener, while showInfoDialog below uses
		// DialogDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("File TDR");
		builder.setMessage(str).setCancelable(true)
				.setPositiveButton("Ok", new DialogNoOpListener(this));

		AppUtils.showStyledDialog(builder);

	}

	public void showInfoDialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("File TDR");
		builder.setMessage(str).setCancelable(true)
				.setPositiveButton("Ok", new DialogDismissListener(this));

		AppUtils.showStyledDialog(builder);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the fragment to be created through newInstance; otherwise getArguments() returns
		// null.
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		View bookingLayout = null;
		try {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(getActivity());

			// The screen-open event is sent in its own try, so an analytics failure cannot stop
			// the list from loading.
			tracker = EasyTracker.getInstance(getActivity());

			try {
				MapBuilder builder = MapBuilder.createEvent("SCREEN", "SCREEN_OPEN",
						"BOOKING SCREEN", null);

				tracker.send(builder.build());
			} catch (Exception e) {
			}

			// The database is opened only for the query and closed before any view is built.
			IrctcDbHelper irctcDbHelper = new IrctcDbHelper(getActivity());
			irctcDbHelper.open();
			// The old list object is emptied before the field is replaced with the new query
			// result.
			bookingList.clear();
			bookingList = irctcDbHelper.getTdrTickets(position);
			// Sorted by departure date before the adapter is attached, so row indexes match the
			// sorted order.
			Collections.sort(bookingList, new DepartureDateComparator());
			DebugLog.init();
			DebugLog.log("BookDateSort MY_TDR_TICKET_SIZE", ""+bookingList.size());
			irctcDbHelper.close();

			bookingLayout = inflater.inflate(
					R.layout.tdrbookhistorysortedfragment, parent, false);
			bookingListView = (ListView) bookingLayout
					.findViewById(R.id.BOOKING_HISTROY_LISTVIEW_SORTED);
			bookingListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// The adapter reads the static bookingList on each call rather than a copy.
			bookingListView.setAdapter(new BookingRowAdapter(getActivity()));
			bookingListView.setOnItemClickListener(new TdrItemClickListener(this));
		} catch (Exception le) {
		}
		// Returns null if anything above threw.
		return bookingLayout;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop form a pair for each visible period of the
		// fragment.
		EasyTracker.getInstance(getActivity()).activityStart(
				getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(
				getActivity());
	}

	/**
	 * @see android.widget.ListAdapter
	 * 
	 */
	private static class BookingRowAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public BookingRowAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return bookingList.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the row index itself, not the ticket.
			return pos;

		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rView;

			try {
				// Inflates a new row on every call and never reuses convertView; convertView is
				// returned only when inflation fails.
				rView = inflater.inflate(R.layout.mytdrbookingrow, null);
			} catch (Exception e) {
				return convertView;
			}

			try {

				RowViewHolder holder = new RowViewHolder();

				holder.pnrNumber = (TextView) rView
						.findViewById(R.id.MYBOOKING_PNR_NUMBER);

				holder.status = (TextView) rView
						.findViewById(R.id.MYBOOKING_TXT_STATUS);

				holder.trainName = (TextView) rView
						.findViewById(R.id.MYBOOKING_TXT_TRAINNAME);

				holder.toStation = (TextView) rView
						.findViewById(R.id.MYBOOKING_TXT_TOSTATION);

				holder.fromStation = (TextView) rView
						.findViewById(R.id.MYBOOKING_TXT_FROMSTATION);

				holder.departureTime = (TextView) rView
						.findViewById(R.id.MYBOOKING_TXT_DEPARTURETIME);

				holder.arrivalTime = (TextView) rView
						.findViewById(R.id.MYBOOKING_TXT_ARRIVALTIME);

				holder.date = (TextView) rView
						.findViewById(R.id.MYBOOKING_TXT_DATE);

				holder.ticketId = (TextView) rView
						.findViewById(R.id.MYBOOKING_TICKET_ID_NUMBER);

				holder.monthYear = (TextView) rView
						.findViewById(R.id.MYBOOKING_MONTH_YEAR);

				holder.dateNumber = (TextView) rView
						.findViewById(R.id.MYBOOKING_DATE_NUMBER);

				holder.dateDay = (TextView) rView
						.findViewById(R.id.MYBOOKING_DATE_DAY);
				
				holder.tdrFiledLayout = (LinearLayout) rView
						.findViewById(R.id.TDR_FILED_LAYOUT);
				
				// A class code of "Y" shows the filed marker; TdrItemClickListener applies the
				// same check to block filing again.
				if (bookingList.get(position).getClassCode()
						.equalsIgnoreCase("Y")) {
					holder.tdrFiledLayout.setVisibility(View.VISIBLE);
				} else {
					holder.tdrFiledLayout.setVisibility(View.GONE);
				}
				
				
				holder.pnrNumber.setText(bookingList.get(position)
						.getDepartDate());

				holder.status.setText(bookingList.get(position).getToCode());

				holder.trainName.setText(bookingList.get(position)
						.getDepartTime());

				holder.toStation.setText(bookingList.get(position)
						.getFromName());

				holder.fromStation.setText(bookingList.get(position)
						.getArriveDate());

				holder.departureTime.setText(bookingList.get(position)
						.getDuration() + "-");

				holder.arrivalTime.setText(bookingList.get(position)
						.getArriveTime());

				// Needs at least six space-separated tokens. For a value "A B C D E F", dateDay
				// shows A, dateNumber shows C and monthYear shows "B F". A shorter value throws,
				// and the catch below returns the row only partly filled.
				String departureDate[] = bookingList.get(position)
						.getArrivalDate().split(" ");

				holder.dateDay.setText(departureDate[0]);

				holder.dateNumber.setText(departureDate[2]);

				holder.monthYear.setText(departureDate[1] + " "
						+ departureDate[5]);

				holder.monthYear.setBackgroundColor(inflater.getContext()
						.getResources().getColor(R.color.LIGHT_GREY_TEXT));

				// The journey date shows token 2, then token 1, so it needs at least three tokens.
				String date[] = bookingList.get(position).getJourneyDate()
						.split(" ");

				holder.date.setText(date[2] + " " + date[1]);

				holder.date.setTextColor(Color.parseColor("#fe5b85"));

				holder.ticketId.setText(bookingList.get(position).getToName());

				rView.setTag(holder);

			} catch (Exception le) {

			}

			return rView;
		}

		/**
		 * Holds the view references of one inflated row; it is attached to the row as its tag.
		 */
		static class RowViewHolder {
			TextView pnrNumber;
			LinearLayout tdrFiledLayout;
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
		}

	}

}
