/*
 * Fetches one booking's reservation details from the booking SOAP service in the background. On
 * success it turns them into a single TrainSchedule in the shared bookings list and opens
 * MyBookingERSActivity. onPreExecute shows a blocking progress dialog, doInBackground builds and
 * sends the request and keeps the raw reply in the response field, and onPostExecute hands over to
 * handleResponse, which reads that field rather than its argument. Every failure path first
 * dismisses the progress dialog and then adds a MessageDialog through the activity's fragment
 * manager, which is why both a Context and an Activity are required.
 */
package com.zalsaro.main.mybooking;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.model.TrainStop;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnrDetailsTask extends AsyncTask<Void, Void, String> {
	/**
	 * This is reassigned from the context on every request, and because it is static it is shared
	 * by all instances.
	 */
	private static SharedPreferences prefs = null;
	
	String transactionId;
	private ProgressDialog progressDialog = null;
	/**
	 * response is written on the background thread and read in onPostExecute. AsyncTask makes
	 * writes made in doInBackground visible there.
	 */
	String response,requestXml;
	Context context;
	Activity activity;
    String pnrNumber;
	/**
	 * Shared across instances. The first success adopts the list TicketStore returns, and each
	 * success clears it, so after a success it holds exactly one schedule.
	 */
	public static ArrayList<TrainSchedule> bookings;
	/**
	 * Holds the PrsReservOutput object of the latest reply; handleResponse sets it before
	 * validating and copying it.
	 */
	JSONObject reservation;
	
	public PnrDetailsTask(Context context, Activity activity, String pnrNumber, String transactionId) {
		this.context = context;
		this.activity = activity;
		this.transactionId = transactionId;
		this.pnrNumber = pnrNumber;
	}
	/**
	 * Builds a self-closing ePaymentUpdation element whose attributes carry the decrypted stored
	 * user name and password, each HTML-encoded so quotes or ampersands cannot break the
	 * attribute, plus the transaction id. The reply is kept in response. The returned empty string
	 * carries nothing, since handleResponse ignores it.
	 */
	@SuppressWarnings("deprecation")
	protected String requestPnrDetails(Void... arg0) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		String password = TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("password","NA")));
        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                +"<ePaymentUpdation servicesCharge=\"\" userid=\""+TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS","NA")))+"\""+
                "  transactionId=\""+transactionId+"\""+
                " password=\""+password+"\""+
                " responseType=\"JSON\"/>";
        DebugLog.init();
        // the password is masked before the request is logged
        DebugLog.log("inputXmlMyBookingERS generationRequest : ", requestXml.replace(" password=\""+password+"\"", " password=\"****\""));
        response = SoapServiceClient.create(context).callService(requestXml, 
				context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_BOOKING),
				context.getResources().getString(R.string.METHODNAME_GET_PNR_DETAIL_ERS));
        
        
        // A null reply is not treated as special here; handleResponse turns it into the generic
        // error dialog.
        DebugLog.log("outoputXmlMyBookingERS generationResponse : ", response);
		return "";
	}

	/**
	 * Hides the progress dialog, then shows the generic payment error. commitAllowingStateLoss
	 * lets the dialog be added even if the activity has already saved its state by the time the
	 * reply arrives.
	 */
	private void showServiceError() {
		dismissProgress();
		MessageDialog errorMessageDialog = new MessageDialog(context, context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		ft.add(errorMessageDialog, "Error Message");
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * This may be called more than once. The finally block always nulls the field, so later calls
	 * do nothing, and any exception thrown by dismiss is swallowed.
	 */
	public void dismissProgress() {
		
       
		try {
            if (progressDialog != null && progressDialog.isShowing()) {
                   progressDialog.dismiss();
            }
       } catch (final IllegalArgumentException e) {
       } catch (final Exception e) {
       } finally {
            progressDialog = null;
       }
     }
	
	/**
	 * Checks the raw reply in order: null, the socket-timeout marker, any occurrence of Error, and
	 * otherwise a reservation. Because these are substring matches, any reply containing the text
	 * Error anywhere goes to the error branch. Any exception thrown while reading the reply falls
	 * to the final catch and shows the generic error.
	 */
	@SuppressWarnings("deprecation")
	protected void handleResponse(String sb) {
		JSONObject temp;
		try {
		if( response != null ){
			if(response.contains("ServiceIssueSocketTimeOut"))
			{
				   dismissProgress();
				   MessageDialog errorDescriptionDialog = new MessageDialog(context, context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                   FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                   ft.add(errorDescriptionDialog, "Error Message");
                   ft.commitAllowingStateLoss();
			} else if (response.contains("Error")) {
				try {
					// If the text is not valid JSON, parseResponse returns null and the next get
					// throws NullPointerException, which the outer catch handles. A JSON reply
					// without an Error key lands in the JSONException catch below.
					JSONObject errorCheck =  parseResponse(response);
					temp = (JSONObject) errorCheck.get("Error");
					dismissProgress();
					 MessageDialog errorTitleDialog = new MessageDialog(context, context.getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),temp.get("errorDescription").toString().trim());
                     FragmentTransaction ft = activity.getFragmentManager().beginTransaction();                                                 
                     ft.add(errorTitleDialog, "Error Message");
                     ft.commitAllowingStateLoss();
				} catch(JSONException e) {
					showServiceError();
				}
			} else if(response != null) {
				    SoapServiceClient parser = SoapServiceClient.create(context);
                    // toJsonObject converts the service reply into a JSONObject. A null result
                    // leads to the generic error in the else branch.
                    JSONObject responseObject = parser.toJsonObject(response);
                    if(responseObject != null)
                    {
                    	// get throws JSONException when PrsReservOutput is absent, and the cast
                    	// fails when it is not an object. Both cases reach the outer catch.
                    	reservation = (JSONObject) responseObject.get("PrsReservOutput"); 
					if( isValidReservation( reservation ) ){
						if(bookings == null) {
					    	bookings = TicketStore.getInstance().getBookings();
					    }
					    bookings.clear();
						TrainSchedule schedule = new TrainSchedule();
						// Each reservation key is stored through the setter shown, and the setter
						// names differ from the keys, so the pairing and not the names decides
						// where each value lands. opt returns null for a missing key, so toString
						// then throws and the generic error is shown.
						schedule.setRemark(AppUtils.reformatDateString(pnrNumber));
						schedule.setDuration(reservation.opt("arrival").toString());
						schedule.setRunDays(reservation.opt("departure").toString());
						schedule.setTrainType(reservation.opt("boardingStn").toString());
						schedule.setTrainNumber(reservation.opt("pnrNumber").toString());
						schedule.setArrival(reservation.opt("quota").toString());
						schedule.setQuota(reservation.opt("ticketNumber").toString());
						schedule.setDeparture(reservation.opt("destination").toString());
						schedule.setFromStation(reservation.opt("trainName").toString());
						// ticketFare may arrive either as an array, in which case only its first
						// element is kept, or as a single value.
						if(reservation.optJSONArray("ticketFare") != null) {
							schedule.setClassCode(reservation.getJSONArray("ticketFare").get(0).toString());
						}
						else {
							schedule.setClassCode(reservation.opt("ticketFare").toString());
						}
						schedule.setOrigin(reservation.opt("class").toString());
						schedule.setToStation(reservation.opt("trainNo").toString());
						schedule.setDestination(reservation.opt("ServiceCharge").toString());
						// PassengerDetail arrives either as an array, giving one TrainStop per
						// entry, or as a single object, giving one stop. optString yields an empty
						// string for any missing field. If the key is absent, getJSONObject throws
						// and the generic error is shown.
						if (reservation.optJSONArray("PassengerDetail") != null) {
							JSONArray passengers = reservation.getJSONArray("PassengerDetail");
							for (int i = 0, l = passengers.length(); i < l; i++) {
								JSONObject data = passengers.getJSONObject(i);
								TrainStop stop = new TrainStop();
								stop.setHaltTime(data.optString("age"));
								stop.setStationCode(data.optString("berth"));
								stop.setDepartureTime(data.optString("coach"));
								stop.setDistance(data.optString("currentStatus"));
								stop.setDayCount(data.optString("name"));
								stop.setArrivalTime(data.optString("seat"));
								stop.setStationName(data.optString("sex"));
								stop.setPlatform(data.optString("idno"));
								schedule.addStop(stop);
							}
						} else {
							JSONObject data = reservation.getJSONObject("PassengerDetail");
							TrainStop stop = new TrainStop();
							stop.setHaltTime(data.optString("age"));
							stop.setStationCode(data.optString("berth"));
							stop.setDepartureTime(data.optString("coach"));
							stop.setDistance(data.optString("currentStatus"));
							stop.setDayCount(data.optString("name"));
							stop.setArrivalTime(data.optString("seat"));
							stop.setStationName(data.optString("sex"));
							stop.setPlatform(data.optString("idno"));
							DebugLog.init();
							DebugLog.log("Idno ", data.optString("idno"));
							schedule.addStop(stop);
						}
						// The list is filled before MyBookingERSActivity starts. The intent
						// carries no extras, so nothing about the booking travels with it.
						bookings.add(schedule);
						dismissProgress();
						Intent trainboard = new Intent(context,MyBookingERSActivity.class);
						context.startActivity(trainboard);
					} else {
						// A reservation lacking a non-blank ticket number or PNR is rejected with
						// the generic error.
						dismissProgress();
		            	MessageDialog errorMessageDialog = new MessageDialog(context, context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
	                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
	                    
	                    ft.add(errorMessageDialog, "Error Message");
	                    ft.commitAllowingStateLoss();
					}
                    }
                    else {
                    	dismissProgress();
		            	MessageDialog errorMessageDialog = new MessageDialog(context, context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
	                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();	                    
	                    ft.add(errorMessageDialog, "Error Message");
	                    ft.commitAllowingStateLoss();
                    }
			}
			else {
				dismissProgress();
            	MessageDialog errorMessageDialog = new MessageDialog(context, context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                
                ft.add(errorMessageDialog, "Error Message");
                ft.commitAllowingStateLoss();
			}
	}
	else {
		dismissProgress();
    	MessageDialog errorMessageDialog = new MessageDialog(context, context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        
        ft.add(errorMessageDialog, "Error Message");
        ft.commitAllowingStateLoss();
	}
	}catch(Exception e){		
			// The exception is printed to standard output before the generic error is shown.
			System.out.println(e.toString());
			showServiceError();
    	}
		
  	
	}
	/**
	 * Returns true only when both ticketNumber and pnrNumber are present and non-blank after
	 * trimming, so a value of only spaces counts as missing. A JSONException yields false. A null
	 * argument throws NullPointerException, which handleResponse's outer catch absorbs.
	 */
	public boolean isValidReservation( JSONObject reservation ) {
	        boolean valid = false;
	        try {
	                if(reservation.has("ticketNumber") && !reservation.getString("ticketNumber").toString().trim().equalsIgnoreCase("") 
	                	&& reservation.has("pnrNumber") && !reservation.getString("pnrNumber").toString().trim().equalsIgnoreCase(""))
	                valid = true;
	        } catch (JSONException e1) {
	        }
	        
	        return valid;
	}
	/**
	 * Returns null instead of throwing when result is not a JSON object, so callers must check for
	 * null.
	 */
	public JSONObject parseResponse(final String result)
	{
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(result);
		} catch (JSONException e1) {
		}

		return jObj;
	}

	/**
	 * Runs off the main thread. Only the network call and logging happen here; all UI work waits
	 * for onPostExecute.
	 */
	@Override
	protected String doInBackground(Void... arg0) {
		return requestPnrDetails(arg0);
	}
	
	/**
	 * Runs on the main thread, where the dialogs and the activity start in handleResponse are
	 * allowed.
	 */
	@Override
    protected void onPostExecute(String result) {
		
		handleResponse(result);	       
	}
	
	/**
	 * Runs on the main thread before the request. The dialog cannot be cancelled by the user while
	 * the call is in flight, and every outcome of handleResponse dismisses it.
	 */
	@Override
    protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("My Booking");
            progressDialog.setMessage("Generating ticket. Please be patient...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            AppUtils.styleDialogTitle(progressDialog);
	}
	
	
}
