/*
 * Shows one list of saved trips from the local database and, when a row is tapped, fetches live
 * PNR status from a SOAP service before opening the passenger details screen. newInstance stores
 * the context and a list selector, and onCreateView loads and sorts the trips into the static
 * bookings list that BookingAdapter and the click listeners read by index. PnrStatusTask sends the
 * request in the background, then either shows a toast or calls parseTicketDetails, which fills
 * the shared reservation list and saves the server time in preferences. getView compares that
 * saved time with each trip's arrival date, so onCreateView must assign prefs before either path
 * runs.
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
import com.zalsaro.main.model.ArrivalDateComparator;
import com.zalsaro.main.model.BookingStore;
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

@SuppressLint({ "ViewHolder", "InflateParams" })
public class BookingListFragment extends Fragment {

	// These fields are static, so every instance of this fragment shares them; the last
	// onCreateView to run decides what the adapter and the listeners see.
	static Activity activity;
	// Set to the list returned by BookingStore's getReservations() on the first parse and reused
	// after that.
	static ArrayList<Reservation> ticketDetails;
	static ArrayList<TicketInfo> bookings = new ArrayList<TicketInfo>();
	static ListView ListView;
	// Selector passed to IrctcDbHelper.getTrips. It is read from the arguments in onCreate and
	// forwarded to the details screen as the position extra.
	int position;
	static Context appContext;
	// Assigned in onCreateView; parseTicketDetails writes SERVER_TIME into it and getView reads it
	// back.
	private static SharedPreferences prefs;
	private EasyTracker tracker = null;

	private SharedPreferences.Editor prefsEditor=null;

	// factory method
	@SuppressLint("ValidFragment")
	public static BookingListFragment newInstance(int position,
			Context context) {
		// The context goes into a static field, while position goes into the arguments Bundle,
		// where onCreate reads it.
		appContext = context;
		BookingListFragment f = new BookingListFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	// Builds one Reservation with its passengers from the service JSON and returns true only when
	// it was added. A missing required key, or any other exception, returns false.
	private Boolean parseTicketDetails(JSONObject jobj) {
		Boolean response = false;
		JSONObject obj;
		try {
			String pnrOutput = jobj.getString("PrsPnrOutput");

			// Both lists are cleared before parsing, so results from an earlier tap never mix with
			// this one, and a failed parse leaves them empty.
			BookingStore.getInstance().getReservations().clear();
			if (ticketDetails == null) {
				ticketDetails = BookingStore.getInstance().getReservations();
			}
			else{

				ticketDetails.clear();
			}
			// output for valid pnr
			if (pnrOutput.length() > 2) {
				obj = new JSONObject(pnrOutput);
				Reservation res = new Reservation();

				res.setArriveTime(obj.getString("to"));
				res.setTrainNo(obj.getString("from"));
				res.setPnr(obj.getString("boardingPoint"));
				res.setTrainName(obj.getString("trainNo"));
				res.setFromCode(obj.getString("reservationUpto"));
				res.setToCode(obj.getString("noOfPassenger"));
				res.setFromName(obj.getString("month"));
				res.setToName(obj.getString("day"));
				res.setDepartDate(obj.getString("year"));
				res.setDepartTime(obj.getString("classCode"));
				res.setArriveDate(obj.getString("chartingStatus"));
				res.setDuration(obj.getString("trainName"));
				res.setBookingDate(obj.getString("delayTime"));

				// Keys tested with has() are optional. Those read above with getString() are
				// required and throw when absent.
				if (obj.has("depSrcTime"))
					res.setClassCode(obj.getString("depSrcTime"));
				if (obj.has("bookingFare"))
					res.setQuota(obj.getString("bookingFare"));
				if (obj.has("insUrl"))
					res.setFare(obj.getString("insUrl"));
				else
					res.setFare("");
				if (obj.has("policyDate"))
					res.setChartStatus(obj.getString("policyDate"));
				else
					res.setChartStatus("");

				if (obj.has("insCompany"))
					res.setCurrentStatus(obj.getString("insCompany"));

				else
					res.setCurrentStatus("");
				JSONArray passengerList = null;
				JSONArray names = obj.names();
				passengerList = obj.optJSONArray("PassengerDetail");
				JSONObject passengerObj=null;
				// PassengerDetail arrives either as an array or as a single object; both branches
				// map the same keys onto a Passenger.
				if (obj.optJSONArray("PassengerDetail") != null) {
					passengerList = obj.getJSONArray("PassengerDetail");
					int numPassengers = passengerList.length();
					Passenger passenger;
					for (int i = 0; i < numPassengers; i++) {
						passengerObj = passengerList.getJSONObject(i);
						passenger = new Passenger();
						passenger.setPassengerAge(passengerObj
								.getString("currentStatus"));
						passenger.setPassengerName(passengerObj
								.getString("runningStatus"));
						passenger.setPassengerGender(passengerObj
								.getString("slno"));
						passenger.setBerthPreference(passengerObj
								.getString("berhtpreference"));
						passenger.setIdNumber(passengerObj
								.getString("idcardflag"));
						passenger.setIdType(passengerObj
								.getString("passengerName"));
						passenger.setSeatNumber(passengerObj
								.getString("passengerAge"));
						passenger.setCoachNo(passengerObj
								.getString("foodpreference"));
						passenger.setFoodChoice(passengerObj
								.getString("passengerSex"));
						if (passengerObj.has("policyNo"))
							passenger.setBookingStatus(passengerObj
									.getString("policyNo"));
						else
							passenger.setBookingStatus("");

						res.addPassenger(passenger);
					}

					// serverDetail is required here. Its respTime is saved as SERVER_TIME, or "NA"
					// when empty, for getView's date comparison.
					JSONObject obj1=obj.getJSONObject("serverDetail");
					if(obj1.getString("respTime")!=null && !obj1.getString("respTime").equalsIgnoreCase(""))
					{
						prefsEditor=prefs.edit();
						prefsEditor.putString("SERVER_TIME", obj1.getString("respTime"));
						prefsEditor.commit();

					}
					else
					{prefsEditor=prefs.edit();
					prefsEditor.putString("SERVER_TIME", "NA");
					prefsEditor.commit();

					}
				} else {
					// If PassengerDetail is neither an array nor an object, getJSONObject throws
					// and the method returns false.
					passengerObj = obj.getJSONObject("PassengerDetail");
					Passenger passenger = new Passenger();
					passenger.setPassengerAge(passengerObj
							.getString("currentStatus"));
					passenger.setPassengerName(passengerObj
							.getString("runningStatus"));
					passenger.setPassengerGender(passengerObj
							.getString("slno"));
					passenger.setBerthPreference(passengerObj
							.getString("berhtpreference"));
					passenger.setIdNumber(passengerObj
							.getString("idcardflag"));
					passenger.setIdType(passengerObj
							.getString("passengerName"));
					passenger.setSeatNumber(passengerObj
							.getString("passengerAge"));
					passenger.setCoachNo(passengerObj
							.getString("foodpreference"));
					passenger.setFoodChoice(passengerObj
							.getString("passengerSex"));
					if (passengerObj.has("policyNo"))
						passenger.setBookingStatus(passengerObj
								.getString("policyNo"));
					else
						passenger.setBookingStatus("");
					res.addPassenger(passenger);
					JSONObject obj1=obj.getJSONObject("serverDetail");
					if(obj1.getString("respTime")!=null && !obj1.getString("respTime").equalsIgnoreCase(""))
					{
						prefsEditor=prefs.edit();
						prefsEditor.putString("SERVER_TIME", obj1.getString("respTime"));
						prefsEditor.commit();

					}
					else
					{prefsEditor=prefs.edit();
					prefsEditor.putString("SERVER_TIME", "NA");
					prefsEditor.commit();

					}				}

				// The reservation is added only after every required field was read, so the list
				// holds at most one entry.
				ticketDetails.add(res);
				response = true;
			}
		} catch (JSONException e) {

			response = false;
		} catch (Exception e) {

			response = false;
		}
		return response;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance; a fragment built without them gets null from
		// getArguments() and throws here.
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Stored statically for ErsPrintClickListener, which holds no fragment reference.
		activity=getActivity();
		View view = inflater.inflate(R.layout.bookinghistorysortedfragment,
				container, false);
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			tracker = EasyTracker.getInstance(getActivity());
			try {
				// An analytics failure is ignored so the screen still loads.
				tracker.send(MapBuilder.createEvent("SCREEN","SCREEN_OPEN", "DEPARTURE_BOOKING SCREEN", null).build());
			} catch (Exception e) {

			}
			IrctcDbHelper db = new IrctcDbHelper(getActivity());
			db.open();
			// The old list object is cleared, then the field is replaced with this fragment's
			// trips and sorted by arrival date. Any exception in this block returns the view with
			// no adapter.
			bookings.clear();
			bookings = db.getTrips(position);
			Collections.sort(bookings, new ArrivalDateComparator());
			db.close();

			ListView = (ListView) view.findViewById(R.id.BOOKING_HISTROY_LISTVIEW_SORTED);
			ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			ListView.invalidateViews();
			ListView.setAdapter(new BookingAdapter(getActivity()));
			// The listener gets this fragment so it can create the inner PnrStatusTask and read
			// position.
			ListView.setOnItemClickListener(new BookingItemClickListener(this));
		} catch (Exception e) {

		}
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// activityStart here pairs with activityStop in onStop, bracketing the period the hosting
		// activity is visible.
		EasyTracker.getInstance(
				getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(
				getActivity()).activityStop(getActivity());
	}

	// Reads the static bookings field on every call and keeps no copy, so replacing that field
	// changes what the list shows.
	static class BookingAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BookingAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bookings.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the booking.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflate the view from XML
			convertView = inflater.inflate(R.layout.mybookingrow, null);
			// A fresh row is inflated on every call, so convertView is never reused, and the
			// holder set as tag is not read back here.
			ViewHolder holder;
			try {
				holder = new ViewHolder();
				holder.pnrNumber = (TextView) convertView.findViewById(R.id.MYBOOKING_PNR_NUMBER);
				holder.status = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_STATUS);
				holder.trainName = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_TRAINNAME);
				holder.toStation = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_TOSTATION);
				holder.fromStation = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_FROMSTATION);
				holder.departureTime = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_DEPARTURETIME);
				holder.arrivalTime = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_ARRIVALTIME);
				holder.journeyDate = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_DATE);
				holder.ticketId = (TextView) convertView.findViewById(R.id.MYBOOKING_TICKET_ID_NUMBER);
				holder.monthYear = (TextView) convertView.findViewById(R.id.MYBOOKING_MONTH_YEAR);
				holder.dateNumber = (TextView) convertView.findViewById(R.id.MYBOOKING_DATE_NUMBER);
				holder.dateDay = (TextView) convertView.findViewById(R.id.MYBOOKING_DATE_DAY);
				holder.insLayout=(LinearLayout) convertView.findViewById(R.id.LAY_TRAVEL_INS_ID);
				holder.insUrl=(TextView) convertView.findViewById(R.id.TRAVEL_INS_URL);
				// Rows without a getPnr() value hide the insurance block instead of showing an
				// empty link.
				if(bookings.get(position).getPnr()!=null && !bookings.get(position).getPnr().equalsIgnoreCase("")){
					holder.insUrl.setText(bookings.get(position).getPnr());
				}else{
					holder.insLayout.setVisibility(View.GONE);
				}

				// arrival date of the trip
				Date arrDate=new Date(bookings.get(position).getArrivalDate());
				// Each click listener captures only the row index and looks the booking up again
				// when clicked.
				holder.ersPrintIcon = (LinearLayout) convertView
						.findViewById(R.id.ERS_PRINT_ICON);
				holder.ersPrintIcon
						.setOnClickListener(new ErsPrintClickListener(this,
								position));
				holder.ecatButton=(ImageView)convertView.findViewById(R.id.btn_ecatapp);
				holder.ecatButton.setOnClickListener(new BookingListEcatClickListener(this,
						position));

				// Trips whose arrival date is before the saved server time get grey, inactive
				// styling. If parsing SERVER_TIME throws, the catch below leaves the rest of the
				// row unfilled.
				if(AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)).after(arrDate)){
					holder.ersPrintIcon.setBackgroundResource(R.color.GREY_TEXT);
					holder.ecatButton.setBackgroundResource(R.drawable.book_meal_inactive);

				}
				else{
					holder.ersPrintIcon.setBackgroundResource(R.color.button_green);
					holder.ecatButton.setBackgroundResource(R.drawable.book_meal_active);


				}


				holder.pnrNumber.setText(bookings.get(position).getDepartDate());
				holder.status.setText(bookings.get(position).getToCode());
				holder.trainName.setText(bookings.get(position).getDepartTime());
				holder.toStation.setText(bookings.get(position).getFromName());
				holder.fromStation.setText(bookings.get(position).getArriveDate());
				holder.departureTime.setText(bookings.get(position).getDuration() + "-");
				holder.arrivalTime.setText(bookings.get(position).getArriveTime());

				// Expects the six space-separated fields that Date.toString() produces: weekday,
				// month, day, time, zone, year. Indices 0, 2, 1 and 5 supply weekday, day number,
				// month and year.
				String[] tokens = bookings.get(position).getArrivalDate().split(" ");

				holder.dateDay.setText(tokens[0]);
				holder.dateNumber.setText(tokens[2]);
				holder.monthYear.setText(tokens[1] + " " + tokens[5]);
				holder.monthYear.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.PINK_BTN));
				// Assumes the same layout, so the text reads day number, then month.
				String[] arrvlDate=bookings.get(position).getJourneyDate().split(" ");
				holder.journeyDate.setText(arrvlDate[2]+" "+arrvlDate[1]);
				holder.journeyDate.setTextColor(Color.BLACK);
				holder.ticketId.setText(bookings.get(position).getToName());

				convertView.setTag(holder);
			} catch (Exception e) {

			}
			return convertView;
		}

		static class ViewHolder {
			TextView pnrNumber;
			TextView status;
			TextView trainName;
			TextView toStation;
			TextView fromStation;
			TextView departureTime;
			TextView arrivalTime;
			TextView journeyDate;
			TextView ticketId;
			TextView monthYear, dateNumber, dateDay;
			TextView insUrl;
			LinearLayout ersPrintIcon;
			ImageView ecatButton;
			LinearLayout insLayout;
		}

	}

	// A non-static inner class, so it calls getActivity(), getResources() and parseTicketDetails
	// on the fragment that created it. The reply reaches onPostExecute through the response field.
	class PnrStatusTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog;
		String response;
		String pnr;
		int position;
		int listPosition;

		/**
		 * Going by BookingItemClickListener, pnr is the row's getDepartDate(), listPosition is the
		 * tapped row and position is the fragment's selector.
		 */
		public PnrStatusTask(String pnr, int listPosition,int position) {
			super();
			progressDialog = null;
			this.pnr = pnr;
			this.listPosition = listPosition;
			this.position =position;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			try {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("PNR Status");
				progressDialog.setMessage("Fetching data....");
				// Non-cancelable, so the user waits for onPostExecute, which tries to dismiss it.
				progressDialog.setCancelable(false);
				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);
			} catch (Exception e) {

			}
		}

		@Override
		protected String doInBackground(Void... arg0) {

			// get request
			try {

				// The trimmed PNR needs at least ten characters. Characters 0–2 and 3–9 fill the
				// two attributes, so 1234567890 yields lccp_pnrno1="123" and
				// lccp_pnrno2="4567890". A shorter value throws, response stays null and the user
				// sees the server-busy toast.
				String inputXmlGetPNRRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PnrInput " + "lccp_pnrno1=\""
						+ this.pnr.trim().substring(0, 3)
						+ "\" lccp_pnrno2=\""
						+ this.pnr.trim().substring(3, 10) + "\" responseType=\"JSON\"" + "/>";
				SoapServiceClient client = SoapServiceClient.create(getActivity());
				this.response = client.callService(inputXmlGetPNRRequest, getResources().getString(R.string.NAMESPACE),
						getResources().getString(R.string.URL_ENQUIRY), getResources().getString(R.string.METHODNAME_GET_MYBOOKINGPNR));
				DebugLog.initialize();
				DebugLog.log("inputXmlGetPNRRequest : ", inputXmlGetPNRRequest);
				DebugLog.log("inputXmlGetPNRResponse : ", this.response);

			} catch (Resources.NotFoundException e) {

			} catch (Exception e) {

			}

			// Always empty; onPostExecute uses the response field instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				System.out.println("------------------");
				super.onPostExecute(result);
				SoapServiceClient client = null;
				JSONObject jsonObject = null;
				// The checks run in order: no reply, a ServiceIssue marker, an unconvertible reply
				// and an Error object each end in a toast. Only a successful parse with a
				// non-empty list opens PNRPassengerDetails.
				if (response != null) {
					if (!response.contains("ServiceIssue:")) {

						client = SoapServiceClient.create(getActivity());
						jsonObject = client.toJsonObject(response);
						if (jsonObject == null)
							AppUtils.showToast(getActivity(),"Server busy. Please try later");

						else if (jsonObject.optJSONObject("Error") != null) {
							try {
								JSONObject errorObject = (JSONObject) jsonObject.get("Error");
								if (errorObject.get("errorDescription").toString() != null)
									AppUtils.showToast(getActivity(),errorObject.get("errorDescription").toString().trim());
							} catch (JSONException e) {
								AppUtils.showToast(getActivity(),"Server busy. Please try later");

							}
						} else if (parseTicketDetails(SoapServiceClient.create(getActivity()).toJsonObject(response))==true) {

							if (ticketDetails.size() > 0) {

								// Both indices are passed as extras, and the slide animation is
								// applied right after the activity starts.
								Intent passengerIntent = new Intent(getActivity(), PNRPassengerDetails.class);
								passengerIntent.putExtra("position", this.position);
								passengerIntent.putExtra("ListPosition", this.listPosition);
								startActivity(passengerIntent);
								getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
							}
							else{
								AppUtils.showToast(getActivity(),"Error in fetching ticket details");
							}


						} else {
							AppUtils.showToast(getActivity(),"Error in fetching ticket details");
						}
					} else {

						try {
							AppUtils.showToast(getActivity(),"Server busy. Please try later");

						} catch (Exception e) {
							AppUtils.showToast(getActivity(),"Server busy. Please try later");

						}
					}
				} else {
					AppUtils.showToast(getActivity(),"Server busy. Please try later");

				}

			} catch (Exception e) {

			}
			// cancel progress dialog
			try {
				// Dismissal sits outside the first try, so the dialog closes even when handling
				// the reply throws. The finally block clears the field in every case.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {

			} catch (Exception e) {

			} finally {
				progressDialog = null;
			}
		}
	}

}
