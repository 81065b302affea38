/*
 * Pages through booking summaries, one page per SeatAvailability, and lets the user fetch the full
 * PNR status of a page by tapping its status view. setBookings must supply the list before the
 * pager calls getCount or instantiates pages. A tap checks connectivity, then PnrFetchTask shows a
 * progress dialog and sends the PNR as an XML request through SoapServiceClient on a background
 * thread. Back on the UI thread it either shows an error toast or parses the JSON into
 * BookingStore through parsePnrResponse. On success it opens PNRDetailsNotification and finishes
 * the hosting activity, so the adapter's context must be an Activity.
 */
package com.zalsaro.main.date;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsaro.main.R;
import com.zalsaro.main.model.BookingStore;
import com.zalsaro.main.model.Passenger;
import com.zalsaro.main.model.Reservation;
import com.zalsaro.main.model.SeatAvailability;
import com.zalsaro.main.mybooking.PNRDetailsNotification;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnrPagerAdapter extends PagerAdapter {
	/**
	 * getCount and instantiateItem read this directly, so setBookings must be called first.
	 */
	ArrayList<SeatAvailability> bookings;
	/**
	 * Holds a page's text views; it is stored as the page's tag, and each new page gets its own
	 * holder.
	 */
	private static class ViewHolder{
		public TextView trainName;
		public TextView trainNo;
		public TextView fromStation;
		public TextView toStation;
		public TextView journeyDate;
		public TextView status;
		public TextView departureTime;
		public TextView pnrNumber;
	}

	private final LayoutInflater inflater;
	private Context context;
	/**
	 * Static, so it outlives adapter instances; after the first successful read of PrsPnrOutput it
	 * holds the list returned by BookingStore, and later parses clear and refill it.
	 */
	static ArrayList<Reservation> pnrBookings = null;
	private SharedPreferences.Editor editor=null;
	public PnrPagerAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	

	/**
	 * Leaves the store with at most one reservation. A missing required key throws inside the try,
	 * the reservation is dropped and false is returned so the caller can report it.
	 */
	private boolean parsePnrResponse(JSONObject response) {
		try {
			JSONObject bookingPNR=null;
			String details = response.getString("PrsPnrOutput");
			// The lists are emptied only after PrsPnrOutput is read, so a reply without that key
			// leaves the store as it was, while any later failure leaves it empty.
			BookingStore.getInstance().getBookings().clear();
			if (pnrBookings == null) {
				pnrBookings = BookingStore.getInstance().getBookings();
			} else {
				pnrBookings.clear();
			}
			// The output is itself a JSON string; text of two characters or fewer, such as "{}",
			// adds no reservation yet still returns true, so the caller opens the details screen
			// with an empty store.
			if (details.length() > 2) {
				bookingPNR = new JSONObject(details);
				
				Reservation reservation = new Reservation();
				reservation.setArriveTime(bookingPNR.getString("to"));
				reservation.setTrainNo(bookingPNR.getString("from"));//from
				reservation.setPnr(bookingPNR.getString("boardingPoint"));//bp
				reservation.setTrainName(bookingPNR.getString("trainNo"));//trainNo
				reservation.setFromCode(bookingPNR.getString("reservationUpto"));//reservationUpto
				reservation.setToCode(bookingPNR.getString("noOfPassenger"));//NoofPassenger
				reservation.setFromName(bookingPNR.getString("month"));//month
				reservation.setToName(bookingPNR.getString("day"));//day
				reservation.setDepartDate(bookingPNR.getString("year"));//year
				reservation.setDepartTime(bookingPNR.getString("classCode"));//classCode
				reservation.setArriveDate(bookingPNR.getString("chartingStatus"));//chartingstatus
				reservation.setDuration(bookingPNR.getString("trainName"));
				
				// depSrcTime and delayTime are optional; when absent, their setters are simply not
				// called.
				if(bookingPNR.has("depSrcTime"))
				reservation.setClassCode(bookingPNR.getString("depSrcTime"));//DepSrcTime
				
				if(bookingPNR.has("delayTime"))
				reservation.setBookingDate(bookingPNR.getString("delayTime"));
				if(bookingPNR.has("depSrcTime"))
				reservation.setClassCode(bookingPNR.getString("depSrcTime"));//depSrcTime
				
				
				bookingPNR.names();
				bookingPNR.optJSONArray("PassengerDetail");
				// PassengerDetail is an array for several passengers, a single object otherwise
				if (bookingPNR.optJSONArray("PassengerDetail") != null) {

					JSONArray ambiguousElement = bookingPNR
							.getJSONArray("PassengerDetail");
					int arrLength = ambiguousElement.length();
					// One Passenger per array element, added in array order.
					for (int i = 0; i < arrLength; i++) {
						JSONObject childObject = ambiguousElement.getJSONObject(i);
						Passenger passenger = new Passenger();
						passenger.setPassengerAge(childObject.getString("currentStatus"));//CurrentStatus
						passenger.setPassengerName(childObject.getString("runningStatus"));//runningStatus
						passenger.setPassengerGender(childObject.getString("slno"));//slno
						passenger.setBerthPreference(childObject.getString("berhtpreference"));//berhtpreference
						passenger.setIdNumber(childObject.getString("idcardflag"));
						passenger.setIdType(childObject.getString("passengerName"));//PassengerName
						passenger.setSeatNumber(childObject.getString("passengerAge"));//PassengerAge
						passenger.setCoachNo(childObject.getString("foodpreference"));//Foodpreference
						passenger.setFoodChoice(childObject.getString("passengerSex"));//PassengerSex
						reservation.addPassenger(passenger);
					}
				}

				else {
					// Reached when PassengerDetail is not an array; if the key is missing or not
					// an object, getJSONObject throws and the method returns false.
					JSONObject childObject1 = bookingPNR
							.getJSONObject("PassengerDetail");
					
					Passenger passenger = new Passenger();

					passenger.setPassengerAge(childObject1.getString("currentStatus"));//CurrentStatus

					passenger.setPassengerName(childObject1.getString("runningStatus"));//runningStatus

					passenger.setPassengerGender(childObject1.getString("slno"));//slno

					passenger.setBerthPreference(childObject1.getString("berhtpreference"));//berhtpreference
					
					passenger.setIdNumber(childObject1.getString("idcardflag"));

					passenger.setIdType(childObject1.getString("passengerName"));//PassengerName

					passenger.setSeatNumber(childObject1.getString("passengerAge"));//PassengerAge

					passenger.setCoachNo(childObject1.getString("foodpreference"));//Foodpreference

					passenger.setFoodChoice(childObject1.getString("passengerSex"));//PassengerSex

					reservation.addPassenger(passenger);

				}

				pnrBookings.add(reservation);

			}
		} catch (JSONException jex) {
			return false;
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each call inflates a new page; views are not reused, and destroyItem removes them from
		// the container.
		final View view = inflater.inflate(R.layout.passengerdetailscreen, container, false);
		assert view != null;
		ViewHolder holder = new ViewHolder();
		holder.trainName = (TextView) view.findViewById(R.id.TXT_TRAINNAME);
		holder.trainNo = (TextView) view.findViewById(R.id.TXT_PNRTRAINNO);
		holder.fromStation = (TextView)view.findViewById(R.id.TXT_PNRFROMSTATION);
		holder.toStation = (TextView)view.findViewById(R.id.TXT_PNRTOSTATION);
		holder.status = (TextView)view.findViewById(R.id.TXT_PNR_STATUS);
		holder.journeyDate = (TextView)view.findViewById(R.id.TXT_PNRDATE);
		holder.departureTime = (TextView)view.findViewById(R.id.TXT_PNRDEPARTURE_TIME);
		holder.pnrNumber = (TextView)view.findViewById(R.id.PNRNOTIFICATION_PNR_NUMBER);
		view.setTag(holder);
		
		if(bookings.size() >= position) {
			SeatAvailability booking = bookings.get(position);
			holder.trainName.setText(booking.getRefund());
			holder.trainNo.setText(booking.getPrediction());
			holder.fromStation.setText(booking.getPnrStatus());
			holder.toStation.setText(booking.getTicketStatus());
			holder.journeyDate.setText(booking.getAvailStatus());
			holder.departureTime.setText("Dept : "+booking.getAvailDate());
			holder.pnrNumber.setText(booking.getCancelDate());
			// The listener takes the getCancelDate value, the same text shown in the PNR number
			// field, as the PNR to fetch.
			holder.status.setOnClickListener(new PnrClickListener(booking.getCancelDate(),context));
		}
		// The page view itself is the key object, which isViewFromObject matches by equals and
		// destroyItem removes.
		container.addView(view, 0);
		
		return view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	public void setBookings(ArrayList<SeatAvailability> bookings) {
		this.bookings = bookings;
	}

	@Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }
	@Override
	public int getCount() {
		return bookings.size();
	}


	/**
	 * Bound to one page's PNR; it uses the adapter's context for the network check, the toast and
	 * the task.
	 */
	private class PnrClickListener implements View.OnClickListener {
		private String pnrNumber;
		PnrClickListener(String passPnrNumber, Context context) {
			this.pnrNumber = passPnrNumber;
		}
		public void onClick(View v) {
			try {
				AppUtils appUtils = new AppUtils(context);
				// The request starts only when AppUtils reports a network; otherwise the user gets
				// a toast and nothing is sent.
				if (appUtils.isNetworkAvailable()) {
					new PnrFetchTask(pnrNumber).execute();
				} else {
					AppUtils.showToast(
							context,
							"There seems to be a problem with the request, please check for the Internet connection and try again.");
				}
			} catch (Exception ex) {
			}
		}

	}
	/**
	 * Runs one PNR lookup: onPreExecute shows the dialog on the UI thread, doInBackground calls
	 * fetchPnrStatus off it, and onPostExecute passes control to showResult on the UI thread. The
	 * reply travels in the pnrResponse field, not in the task's result value.
	 */
	class PnrFetchTask extends AsyncTask<Void, Void, String> {
		String pnrNumber;
		String pnrResponse;
		private ProgressDialog progressDialog = null;

		public PnrFetchTask(String passPnrNumber) {
			this.pnrNumber = passPnrNumber;
		}

		protected String fetchPnrStatus(Void... params) {
			// Splits the trimmed PNR into its first 3 and next 7 characters: 1234567890 gives 123
			// and 4567890. Characters after the tenth are ignored, and anything shorter than 10
			// throws StringIndexOutOfBoundsException on the background thread.
			String pnr1=pnrNumber.trim().substring(0,3);
			String pnr2=pnrNumber.trim().substring(3,10);
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<PnrInput lccp_pnrno1=\""
					+pnr1
					+ "\" lccp_pnrno2=\""
					+pnr2
					+ "\" responseType=\"JSON\"/>";
			SoapServiceClient client = SoapServiceClient.create(context);
			// The namespace, endpoint and method name come from string resources; the raw reply is
			// kept in pnrResponse for showResult.
			pnrResponse = client
					.callService(
							xml,
							context.getResources().getString(R.string.NAMESPACE),
							context.getResources().getString(
									R.string.URL_ENQUIRY),
									context.getResources().getString(
											R.string.METHODNAME_GET_MYBOOKINGPNR));

			return "";
		}

		protected void showResult(String result) {
			System.out.println("------------------");
			super.onPostExecute(result);
			// A null reply shows nothing and only closes the dialog; a reply containing
			// "ServiceIssue:" or one that can't be turned into JSON shows the busy toast.
			if (pnrResponse != null) {
				if (!pnrResponse.contains("ServiceIssue:")) {
					SoapServiceClient client = SoapServiceClient.create(context);
					JSONObject response = client.toJsonObject(pnrResponse);
					if (response == null) {
						try {
							AppUtils.showToast(context,
									"Server busy. Please try later");
						} catch (Exception ex) {
						}
					} else if (response.optJSONObject("Error") != null) {
						// An Error object in the reply is shown to the user as its trimmed
						// errorDescription text.
						JSONObject error = null;
						try {
							error = (JSONObject) response.get("Error");
							if (error.get("errorDescription").toString() != null) {
								String errorMsg = error.get("errorDescription")
										.toString().trim();
								AppUtils.showToast(context, errorMsg);
							}
						} catch (JSONException e) {

						}
					} else {
						// parse
						if (!parsePnrResponse(SoapServiceClient.create(context)
								.toJsonObject(pnrResponse))) {
							try {
								AppUtils.showToast(context,
										"Server busy. Please try later");
							} catch (Exception ex) {
							}
						} else {
							// After a successful parse the details screen opens and the current
							// activity finishes, which needs the context to be an Activity.
							Intent intent = new Intent(context,
									PNRDetailsNotification.class);
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(
									R.anim.left_in, R.anim.right_out);
							((Activity) context).finish();
						}
					}
				} else {
					try {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					} catch (Exception ex) {
					}
				}
			}
			// The dialog is dismissed after the branches above, any error from dismissing is
			// swallowed, and the field is cleared so the same dialog is not dismissed again.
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

		@Override
		protected String doInBackground(Void... params) {
			return fetchPnrStatus(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The user can't cancel the dialog, so it stays on screen until showResult dismisses
			// it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("PNR Status");
			progressDialog.setMessage("Searching....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Framework ids are looked up by name at runtime to tint the title divider and the
			// title text with the app's pink colour.
			int dividerId = progressDialog.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = progressDialog.findViewById(dividerId);
			// Themes without a title divider or title view give null here: nothing to colour.
			if (divider != null)
			divider.setBackgroundColor(progressDialog.getContext().getResources()
					.getColor(R.color.PINK_BTN));

			int textViewId = progressDialog.getContext().getResources()
					.getIdentifier("android:id/alertTitle", null, null);
			TextView tv = (TextView) progressDialog.findViewById(textViewId);
			if (tv != null)
			tv.setTextColor(progressDialog.getContext().getResources()
					.getColor(R.color.PINK_BTN));
		}
	}

	
}
