/*
 * Shows the bookings stored in the local database for one position as a list sorted by departure
 * date, and looks up PNR status from a SOAP service when a row is tapped. onCreateView loads the
 * rows into the static bookings list, which BookingAdapter and the row listeners read by index, so
 * all of them follow the most recent load. A tap runs PnrStatusTask: doInBackground keeps the raw
 * reply in a field, onPostExecute checks it, and parseBookings turns it into a Reservation in
 * BookingStore and saves the server time to preferences. Only after that is PNRPassengerDetails
 * opened. The saved server time later decides whether each row's print icon and e-catering button
 * look active.
 */
package com.zalsaro.main.mybooking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Lists the stored bookings.
 * Its adapter class is static.
 * */

@SuppressLint({ "ViewHolder", "InflateParams" })
public class MyBookingFragment extends Fragment {

	// Overwritten by every newInstance call and read by the click listeners, so it holds the
	// context from the most recent call.
	static Context context1;

	// Set in onCreateView and passed to PnrDetailsTask by PrintClickListener; onDestroy clears it
	// only under the conditions checked there.
	static Activity activity1;
	// Read from the arguments in onCreate; it selects which trips getTrips loads and is forwarded
	// to PnrStatusTask and from there to PNRPassengerDetails.
	int position;

	static ListView bookingList;

	// Null until the first parseBookings call that gets past reading PrsPnrOutput points it at
	// BookingStore's reservation list; later calls clear and refill whatever list it holds.
	static ArrayList<Reservation> tickets;

	// Shared by every fragment instance, the static adapter and all row listeners, which index
	// into it by row position; onCreateView replaces it each time a view is created.
	static ArrayList<TicketInfo> bookings = new ArrayList<TicketInfo>();

	private EasyTracker tracker = null;
	// Static so the static BookingAdapter can read SERVER_TIME; it is set in onCreateView, so
	// getView and parseBookings need onCreateView to have run first.
	private static SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor = null;

	// Use this factory rather than the constructor, because onCreate reads the position argument
	// and would throw on a fragment with no arguments bundle. It also overwrites the shared
	// context1.
	@SuppressLint("ValidFragment")
	public static MyBookingFragment newInstance(int position, Context context) {

		context1 = context;
		MyBookingFragment newInstance = new MyBookingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		newInstance.setArguments(bundle);
		return newInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity1 = getActivity();
		View view = null;
		// Any exception during setup is logged and reported with a toast. The method returns null if
		// setup fails before inflation, or a view without an adapter or click listener if it fails after.
		try {

			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			/** get tracker for bookings screen analytics */
			tracker = EasyTracker.getInstance(getActivity());
			// Analytics failures are swallowed here so they cannot abort loading the bookings.
			try {
				tracker.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN", "BOOKING SCREEN", null).build());
			} catch (Exception ex) {

			}

			IrctcDbHelper ticketHelper = new IrctcDbHelper(getActivity());

			ticketHelper.open();
			// The old list object is emptied in place before the reference is replaced, so
			// anything still holding that object sees it empty. The adapter reads the static field
			// and so sees the new list.
			bookings.clear();
			bookings = ticketHelper.getTrips(position);
			// Sorting happens before the adapter is attached, so the row indices the listeners use
			// match this order.
			Collections.sort(bookings, new DepartureDateComparator());

			DebugLog.init();
			DebugLog.log("My Booking ticket Size :", "" + bookings.size());

			// The database is closed as soon as getTrips returns; the adapter and listeners work
			// only from the returned list.
			ticketHelper.close();

			view = inflater.inflate(R.layout.bookinghistorysortedfragment,
					container, false);

			bookingList = (ListView) view
					.findViewById(R.id.BOOKING_HISTROY_LISTVIEW_SORTED);
			bookingList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// BookingAdapter reads the static bookings and prefs fields, so both must be set, as
			// above, before it is attached.
			bookingList.setAdapter(new BookingAdapter(getActivity()));

			bookingList.setOnItemClickListener(new ItemClickListener(this));
		} catch (Exception ex) {
			DebugLog.init();
			DebugLog.log("MyBookingFragment setup failed ", "" + ex);
			AppUtils.showToast(getActivity(), "Unable to load bookings");
		}

		return view;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracker records the span in which this screen
		// is started.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared activity reference is dropped only when it is this fragment's own activity
		// and that activity is finishing; in every other case it is kept.
		if (activity1 != null && activity1 == getActivity() && activity1.isFinishing()) {
			activity1 = null;
		}
	}

	// Runs one PNR lookup: onPreExecute shows a blocking progress dialog, doInBackground stores
	// the raw service reply in response, and onPostExecute handles that reply on the main thread
	// and then dismisses the dialog. As with any AsyncTask, each instance can be executed once.
	class PnrStatusTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog = null;
		/**
		 * Written by doInBackground and read by onPostExecute; it stays null if the request could
		 * not be built or sent.
		 */
		String response;
		String pnr;
		int listPosition;
		/**
		 * Shadows the fragment's field of the same name; it holds the value passed in and is put
		 * in the intent as "position".
		 */
		int position;

		public PnrStatusTask(String pnr, int listPosposition, int position) {
			this.pnr = pnr;
			this.listPosition = listPosposition;
			this.position = position;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// input xml request
			String mStrInputXMLreq = "";
			// The PNR needs at least 10 characters after trimming. For "1234567890" the request
			// carries "123" and "4567890"; a shorter string throws
			// StringIndexOutOfBoundsException, which the catch below absorbs, leaving response
			// null.
			try {

				// the PNR is split into its first 3 and next 7 digits
				mStrInputXMLreq = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<PnrInput lccp_pnrno1=\""
						+ pnr.trim().substring(0, 3)
						+ "\" "
						+ "lccp_pnrno2=\""
						+ pnr.trim().substring(3, 10)
						+ "\" responseType=\"JSON\"/>";

				DebugLog.init();
				DebugLog.log("mStrInputXMLreq ", mStrInputXMLreq);

				SoapServiceClient serviceClient = SoapServiceClient
						.create(getActivity());
				// Namespace, URL and method name come from string resources; a missing one lands
				// in the NotFoundException catch with response still unset.
				response = serviceClient.callService(mStrInputXMLreq,
						getResources().getString(R.string.NAMESPACE),
						getResources().getString(R.string.URL_ENQUIRY),
						getResources().getString(
								R.string.METHODNAME_GET_MYBOOKINGPNR));

				DebugLog.log("mStrInputXMLres ", response);

			} catch (Resources.NotFoundException ex) {
			} catch (Exception ex) {
			}

			// onPostExecute works from the response field, not from this returned value.
			return "";
		}

		protected void onPreExecute() {

			try {
				super.onPreExecute();
				// Any failure while building or showing the dialog is ignored, which can leave
				// progressDialog null; the dismissal in onPostExecute checks for that.
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("PNR Status");
				progressDialog.setMessage("Fetching data....");
				progressDialog.setCancelable(false);
				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);
			} catch (Exception ex) {
			}

		}

		protected void onPostExecute(String result) {
			try {
				System.out.println("------------------");
				super.onPostExecute(result);

				// A null response, meaning the request failed or was never sent, and a reply
				// containing "ServiceIssue:" both end in the server-busy toast.
				if (response != null) {
					if (!response.contains("ServiceIssue:")) {

						SoapServiceClient serviceClient = SoapServiceClient
								.create(getActivity());
						JSONObject jsonObj = serviceClient
								.toJsonObject(response);

						// A null from toJsonObject means the reply could not be used; when the
						// reply holds an "Error" object, its errorDescription is shown instead of
						// opening details.
						if (jsonObj == null) {
							AppUtils.showToast(getActivity(),
									"Server busy. Please try later");
						} else if (jsonObj.optJSONObject("Error") != null) {

							try {
								JSONObject error = (JSONObject) jsonObj
										.get("Error");
								if (error.get("errorDescription").toString() != null) {
									AppUtils.showToast(getActivity(), error
											.get("errorDescription")
											.toString().trim());
								}

							} catch (JSONException ex) {

							}

						} else {

							// Details open only when parsing reports success and tickets is
							// non-empty; the intent carries the task's position and the tapped row
							// index.
							boolean isSuccess = parseBookings(SoapServiceClient
									.create(getActivity()).toJsonObject(
											response));

							if (isSuccess) {
								if (tickets.size() > 0) {

									Intent intent = new Intent(getActivity(),
											PNRPassengerDetails.class);
									intent.putExtra("position", position);
									intent.putExtra("ListPosition",
											listPosition);
									startActivity(intent);
									getActivity().overridePendingTransition(
											R.anim.left_in, R.anim.right_out);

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
						} catch (Exception ex) {
							AppUtils.showToast(getActivity(),
									"Server busy. Please try later");
						}

					}
				} else {
					AppUtils.showToast(getActivity(),
							"Server busy. Please try later");
				}

			} catch (Exception ex) {

			}
			// Dismissal runs after all handling, even when that handling threw, and the finally
			// block clears the reference whatever happens.
			try {
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException ex) {
			} catch (final Exception e) {
			} finally {
				progressDialog = null;
			}

		}
	}

	/**
	 * Parses the "PrsPnrOutput" part of the PNR response into a reservation
	 * and stores the server time.
	 * 
	 * @return true if a reservation was read
	 */
	private Boolean parseBookings(JSONObject obj) {
		String str = null;
		Boolean mBooleanResult = false;
		try {

			// A missing "PrsPnrOutput" key throws JSONException here, so false is returned before
			// anything is cleared.
			str = obj.getString("PrsPnrOutput");
			// Both the store and tickets are emptied before parsing, so a failure further on
			// leaves them empty rather than holding the previous reservation.
			BookingStore.getInstance().getReservations().clear();
			if (null == tickets) {
				tickets = BookingStore.getInstance().getReservations();

			} else {
				tickets.clear();

			}

			// A value of two characters or fewer, such as "{}", counts as no reservation: the
			// lists stay empty and false is returned.
			if (str.length() > 2) {
				JSONObject proTranTicket = new JSONObject(str);
				Reservation reservation = new Reservation();

				// These keys are required: getString throws JSONException for any that is missing,
				// so no reservation is added and false is returned. Each value goes to the setter
				// on its own line, in exactly this pairing.
				reservation.setArriveTime(proTranTicket.getString("to"));
				reservation.setTrainNo(proTranTicket.getString("from"));
				reservation.setPnr(proTranTicket.getString("boardingPoint"));
				reservation.setTrainName(proTranTicket.getString("trainNo"));
				reservation.setFromCode(proTranTicket
						.getString("reservationUpto"));
				reservation.setToCode(proTranTicket.getString("noOfPassenger"));
				reservation.setFromName(proTranTicket.getString("month"));
				reservation.setToName(proTranTicket.getString("day"));
				reservation.setDepartDate(proTranTicket.getString("year"));
				reservation.setDepartTime(proTranTicket.getString("classCode"));
				reservation.setArriveDate(proTranTicket
						.getString("chartingStatus"));
				reservation.setDuration(proTranTicket.getString("trainName"));
				reservation.setBookingDate(proTranTicket
						.getString("delayTime"));
				// The keys below are optional. Class code and quota are left unset when absent,
				// while fare, chart status and current status fall back to an empty string.
				if (proTranTicket.has("depSrcTime")) {
					reservation.setClassCode(proTranTicket
							.getString("depSrcTime"));
				}
				if (proTranTicket.has("bookingFare")) {
					reservation.setQuota(proTranTicket.getString("bookingFare"));
				}
				if (proTranTicket.has("insUrl")) {
					reservation.setFare(proTranTicket.getString("insUrl"));
				} else {
					reservation.setFare("");
				}
				if (proTranTicket.has("policyDate")) {
					reservation.setChartStatus(proTranTicket
							.getString("policyDate"));
				} else {
					reservation.setChartStatus("");
				}
				if (proTranTicket.has("insCompany")) {
					reservation.setCurrentStatus(proTranTicket
							.getString("insCompany"));
				} else {
					reservation.setCurrentStatus("");
				}
				proTranTicket.names();
				proTranTicket.optJSONArray("PassengerDetail");

				// "PassengerDetail" is an array for several passengers, an object for one
				if (proTranTicket.optJSONArray("PassengerDetail") != null) {
					// Every array element must be an object carrying all nine required keys; a
					// missing one aborts the whole parse and discards the passengers already read.
					JSONArray passengerArr = proTranTicket
							.getJSONArray("PassengerDetail");
					int length = passengerArr.length();
					for (int i = 0; i < length; i++) {
						JSONObject passenger = passengerArr.getJSONObject(i);
						Passenger pboSingle = new Passenger();

						pboSingle.setPassengerAge(passenger
								.getString("currentStatus"));
						pboSingle.setPassengerName(passenger
								.getString("runningStatus"));
						pboSingle
								.setPassengerGender(passenger.getString("slno"));
						pboSingle.setBerthPreference(passenger
								.getString("berhtpreference"));
						pboSingle.setIdNumber(passenger.getString("idcardflag"));
						pboSingle.setIdType(passenger
								.getString("passengerName"));
						pboSingle.setSeatNumber(passenger
								.getString("passengerAge"));
						pboSingle.setCoachNo(passenger
								.getString("foodpreference"));
						pboSingle.setFoodChoice(passenger
								.getString("passengerSex"));
						// policyNo is optional and defaults to an empty string.
						if (passenger.has("policyNo")) {
							pboSingle.setBookingStatus(passenger
									.getString("policyNo"));
						} else {
							pboSingle.setBookingStatus("");
						}

						reservation.addPassenger(pboSingle);
					}

					// serverDetail and its respTime are required. A non-empty respTime is saved as
					// SERVER_TIME, and an empty one saves "NA".
					JSONObject serverDetail = proTranTicket
							.getJSONObject("serverDetail");

					if (null != serverDetail.getString("respTime")
							&& !serverDetail.getString("respTime")
									.equalsIgnoreCase("")) {
						
						prefsEditor = prefs.edit();
						prefsEditor.putString("SERVER_TIME",
								serverDetail.getString("respTime"));
						// commit writes synchronously, so the adapter's next read of SERVER_TIME
						// sees this value.
						prefsEditor.commit();
						
					} else {
						
						prefsEditor = prefs.edit();
						prefsEditor.putString("SERVER_TIME", "NA");
						prefsEditor.commit();
						
					}
				} else {

					// Single-passenger form: the same nine required keys and optional policyNo as
					// in the array branch, followed by the same SERVER_TIME handling.
					JSONObject passenger = proTranTicket
							.getJSONObject("PassengerDetail");
					Passenger pboSingle = new Passenger();

					pboSingle.setPassengerAge(passenger
							.getString("currentStatus"));
					pboSingle.setPassengerName(passenger
							.getString("runningStatus"));
					pboSingle.setPassengerGender(passenger.getString("slno"));
					pboSingle.setBerthPreference(passenger
							.getString("berhtpreference"));
					pboSingle.setIdNumber(passenger.getString("idcardflag"));
					pboSingle.setIdType(passenger.getString("passengerName"));
					pboSingle.setSeatNumber(passenger.getString("passengerAge"));
					pboSingle.setCoachNo(passenger.getString("foodpreference"));
					pboSingle.setFoodChoice(passenger.getString("passengerSex"));
					
					if (passenger.has("policyNo")) {
						pboSingle.setBookingStatus(passenger
								.getString("policyNo"));
					} else {
						pboSingle.setBookingStatus("");
					}

					reservation.addPassenger(pboSingle);

					JSONObject serverDetail = proTranTicket
							.getJSONObject("serverDetail");

					if (null != serverDetail.getString("respTime")
							&& !serverDetail.getString("respTime")
									.equalsIgnoreCase("")) {
						
						prefsEditor = prefs.edit();
						prefsEditor.putString("SERVER_TIME",
								serverDetail.getString("respTime"));
						prefsEditor.commit();
						
					} else {
						
						prefsEditor = prefs.edit();
						prefsEditor.putString("SERVER_TIME", "NA");
						prefsEditor.commit();
						
					}

				}
				// Reached only when every required key was present, so true means exactly one
				// reservation was added.
				tickets.add(reservation);
				mBooleanResult = true;

			}

		} catch (JSONException ex) {
			// Any other failure, such as a null prefs field, also yields false.
			mBooleanResult = false;
		} catch (Exception ex) {
			mBooleanResult = false;

		}
		return mBooleanResult;

	}

	// Builds one row for each entry of the static bookings list. Being static, it reaches fragment
	// state only through the static fields bookings and prefs.
	static class BookingAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public BookingAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bookings.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as an Integer, not the booking, so callers must look the
			// booking up in bookings.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			try {
				// A fresh row is inflated on every call, and the view passed in is never reused
				// for binding. If inflation fails, that passed-in view, possibly null, is returned
				// unchanged.
				convertView = inflater.inflate(R.layout.mybookingrow, null);
			} catch (Exception ex) {

				return convertView;
			}

			// Any exception while binding is swallowed, so the row is still returned with whatever
			// was set before the failure and without its holder tag.
			try {

				BookingRowHolder holder = new BookingRowHolder();

				holder.pnrNumber = (TextView) convertView
						.findViewById(R.id.MYBOOKING_PNR_NUMBER);
				holder.status = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TXT_STATUS);
				holder.trainName = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TXT_TRAINNAME);
				holder.toStation = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TXT_TOSTATION);
				holder.fromStation = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TXT_FROMSTATION);
				holder.departureTime = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TXT_DEPARTURETIME);
				holder.arrivalTime = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TXT_ARRIVALTIME);
				holder.date = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TXT_DATE);

				holder.ticketId = (TextView) convertView
						.findViewById(R.id.MYBOOKING_TICKET_ID_NUMBER);
				holder.monthYear = (TextView) convertView
						.findViewById(R.id.MYBOOKING_MONTH_YEAR);

				holder.dateNumber = (TextView) convertView
						.findViewById(R.id.MYBOOKING_DATE_NUMBER);
				holder.dateDay = (TextView) convertView
						.findViewById(R.id.MYBOOKING_DATE_DAY);
				
				holder.insLayout = (LinearLayout) convertView.findViewById(R.id.LAY_TRAVEL_INS_ID);
				holder.insUrl = (TextView) convertView.findViewById(R.id.TRAVEL_INS_URL);

				 // Puts getPnr in the TRAVEL_INS_URL text, or hides the whole LAY_TRAVEL_INS_ID
				 // layout when the value is null or empty.
				 if (null != bookings.get(position).getPnr() && !bookings.get(position).getPnr().equalsIgnoreCase("")) {
					 holder.insUrl.setText(bookings.get(position).getPnr());
				 } else {
					 holder.insLayout.setVisibility(View.GONE);
				 }
				
				// The arrival date string is parsed with the Date(String) constructor; a string it
				// cannot read throws and ends binding for this row.
				Date current = new Date(bookings.get(position).getArrivalDate());

				holder.printIcon = (LinearLayout) convertView.findViewById(R.id.ERS_PRINT_ICON);

				// Both listeners capture the row position and look the booking up again in
				// bookings when clicked.
				holder.printIcon.setOnClickListener(new PrintClickListener(this,position));
				
				// The background choice below depends on SERVER_TIME, which is absent until
				// parseBookings stores it and "NA" when a reply had an empty respTime. How
				// parseUsDateTime treats those values is decided in AppUtils; an exception there
				// ends binding before any text below is set.
				holder.ecatButton = (ImageView) convertView.findViewById(R.id.btn_ecatapp);

				holder.ecatButton.setOnClickListener(new EcatClickListener(this,position));

				// active look unless the server time is already past the trip date
				if (!AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)).after(current)) {

					// Active look: the saved server time is at or before the arrival date.
					holder.printIcon.setBackgroundResource(R.color.button_green);
					holder.ecatButton.setBackgroundResource(R.drawable.book_meal_active);
					
				} else {

					// Grey look: the saved server time is later than the arrival date.
					holder.printIcon.setBackgroundResource(R.color.GREY_TEXT);
					holder.ecatButton.setBackgroundResource(R.drawable.book_meal_inactive);
				}

				// getDepartDate fills the PNR number field; ItemClickListener sends this same
				// value as the PNR, and EcatClickListener passes it on as well.
				holder.pnrNumber.setText(bookings.get(position).getDepartDate());// PNR
																					// number
				holder.status.setText(bookings.get(position).getToCode());
				holder.trainName.setText(bookings.get(position).getDepartTime());
				holder.toStation.setText(bookings.get(position).getFromName());// to
																				// station
				holder.fromStation.setText(bookings.get(position).getArriveDate());
				holder.departureTime.setText(bookings.get(position).getDuration()
						+ "-");// departure time
				holder.arrivalTime.setText(bookings.get(position).getArriveTime());

				// The arrival date string needs at least six space-separated tokens. For tokens A
				// B C D E F, dateDay shows A, dateNumber shows C and monthYear shows "B F"; fewer
				// tokens throw and stop binding.
				String[] departDateArr = bookings.get(position)
						.getArrivalDate().split(" ");

				holder.dateDay.setText(departDateArr[0]);

				holder.dateNumber.setText(departDateArr[2]);

				holder.monthYear.setText(departDateArr[1] + " "
						+ departDateArr[5]);

				holder.monthYear.setBackgroundColor(inflater.getContext()
						.getResources().getColor(R.color.LIGHT_GREY_TEXT));

				// getJourneyDate needs at least three tokens; for A B C, the date field shows "C
				// B".
				String[] ticketOrderDate = bookings.get(position)
						.getJourneyDate().split(" ");

				holder.date.setText(ticketOrderDate[2] + " "
						+ ticketOrderDate[1]);

				holder.date.setTextColor(Color.parseColor("#fe5b85"));

				holder.ticketId.setText(bookings.get(position).getToName());
				// The holder is tagged only after a complete bind, and getView never reads it back
				// because it always inflates a new row.
				convertView.setTag(holder);

			} catch (Exception ex) {

			}

			return convertView;
		}

		/**
		 * Plain references to one row's views, filled in getView.
		 */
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
			TextView insUrl;
			ImageView ecatButton;
			LinearLayout printIcon;
			LinearLayout insLayout;
		}

	}// adapter class ends

}
