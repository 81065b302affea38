/*
 * Runs the payment step of a booking: it shows the total fare, takes the user's mobile number,
 * asks a SOAP service to validate the user and send an OTP, then sends the OTP to book the
 * e-ticket. Each of the three AsyncTask inner classes shows a non-cancelable progress dialog,
 * stores the raw reply in its response field in the background, and parses it on the UI thread in
 * handleResponse. The screen toggles between a number-entry group and an OTP-entry group of views,
 * moving to the OTP group when ValidateUserTask sees both payment and OTP statuses as SUCCESS. A
 * successful booking fills the static ticketList and starts ERSActivity; failures end in a dialog.
 */
package com.zalsaro.main.mobikwik;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaro.main.ERSActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.model.TrainStop;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobUserExistActivity extends  Activity {
	
	/**
	 * One listener instance is shared by the resend link, the submit button and the done button,
	 * so it must tell the three views apart itself.
	 */
	private View.OnClickListener clickListener=new MobUserExistClickListener(MobUserExistActivity.this);
	
	TextView resendOtpLink,totalFareText,errorText,enterNumberLabel,otpLabel;
	EditText mobileNumberField,otpField;
	Button submitButton,doneButton;
	String userMobile;
	Intent launchIntent;
	/**
	 * Static, so it outlives this activity and is visible to other screens; ValidateOtpTask points
	 * it at the TicketStore list on first use and refills it on each booking.
	 */
	public static ArrayList<TrainSchedule> ticketList;
	/**
	 * Static but reassigned in every onCreate before initViews reads the saved mobile number from
	 * it, so that order must be kept.
	 */
	static SharedPreferences prefs=null;
	
	
	/**
	 * Holds the PrsReservOutput object of the most recent booking reply; it is set only in
	 * ValidateOtpTask.handleResponse.
	 */
	JSONObject reservationOutput;
	
	static int requestCount=0;
	

	/**
	 * Builds a custom action bar from the header layout with the back image hidden, so leaving the
	 * screen goes through onBackPressed's confirmation instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobikwik_screen_one);
		
		// Must be stored before initViews, which reads the fare extras from it.
		launchIntent=getIntent();
		
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		
		ViewGroup viewGroup = (ViewGroup)
        this.getLayoutInflater().inflate(R.layout.header, null);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(viewGroup);
		actionBar.show();
		
		TextView header=(TextView)viewGroup.findViewById(R.id.TXT_HEADER);
		header.setText("Payment");
		
		ImageView backBtn=(ImageView)viewGroup.findViewById(R.id.BTN_BACK);
		backBtn.setVisibility(View.INVISIBLE);
		
		// The text watchers are attached after initViews because the two EditText fields only
		// exist once it has looked them up.
		this.initViews();
		mobileNumberField.addTextChangedListener(new MobileNumberWatcher(this));
		otpField.addTextChangedListener(new OtpTextWatcher(this));
	}
	
	/**
	 * Looks up every view, wires the shared click listener and starts on the number-entry group;
	 * it depends on launchIntent and prefs already being set.
	 */
	public void initViews(){
	   
		this.totalFareText=(TextView)this.findViewById(R.id.TXT_TOTAL_FARE_AMOUNT);
		
		// Both extras must be present numeric strings, since Double.parseDouble throws on null or
		// non-numbers and onCreate would fail. BigDecimal.valueOf goes through Double.toString, so
		// SERVICE_CHARGE "20.0" plus TICKET_FARE "515.5" gives 535.5 and the label reads "₹
		// 535.5".
		BigDecimal fareAmount=BigDecimal.valueOf(Double.parseDouble(launchIntent.getStringExtra("SERVICE_CHARGE"))).add(BigDecimal.valueOf(Double.parseDouble(launchIntent.getStringExtra("TICKET_FARE"))));
		
		totalFareText.setText("\u20B9  "+fareAmount.toPlainString());
		
		this.enterNumberLabel=(TextView)this.findViewById(R.id.TXT_ENTER_USER_NUMBER);
		this.mobileNumberField=(EditText)this.findViewById(R.id.ET_MOBI_USER_NUMBER);
		
		// The stored number is encrypted, so it is decrypted before being prefilled; when the key
		// is absent the string "NA" is what gets passed to decrypt.
		String userNumber=AesCrypto.decrypt(prefs.getString("USER_MOB_NO", "NA"));
		
		this.mobileNumberField.setText(userNumber);
		
		this.otpLabel=(TextView)this.findViewById(R.id.TXT_USER_OTP);
		this.otpField=(EditText)this.findViewById(R.id.ET_USER_OTP);
		this.submitButton=(Button)this.findViewById(R.id.BTN_SUBMIT);
		this.doneButton=(Button)this.findViewById(R.id.BTN_DONE);
		
		this.errorText=(TextView)this.findViewById(R.id.TXT_ERROR_MESSAGE);
		this.resendOtpLink=(TextView)this.findViewById(R.id.TXT_RESEND_OTP_LINK);
		this.resendOtpLink.setOnClickListener(this.clickListener);
		this.submitButton.setOnClickListener(this.clickListener);
		this.doneButton.setOnClickListener(this.clickListener);
		this.showNumberEntry();
		
	}
	
	/**
	 * The two groups are mutually exclusive; GONE, unlike INVISIBLE, also frees the layout space
	 * of the hidden group.
	 */
	public void showNumberEntry(){
		this.enterNumberLabel.setVisibility(View.VISIBLE);
		this.mobileNumberField.setVisibility(View.VISIBLE);
		this.submitButton.setVisibility(View.VISIBLE);
		this.otpLabel.setVisibility(View.GONE);
		this.otpField.setVisibility(View.GONE);
		this.doneButton.setVisibility(View.GONE);
		this.resendOtpLink.setVisibility(View.GONE);
	}
	public void showOtpEntry(){
		this.enterNumberLabel.setVisibility(View.GONE);
		this.mobileNumberField.setVisibility(View.GONE);
		this.submitButton.setVisibility(View.GONE);
		this.otpLabel.setVisibility(View.VISIBLE);
		this.otpField.setVisibility(View.VISIBLE);
		this.doneButton.setVisibility(View.VISIBLE);
		this.resendOtpLink.setVisibility(View.VISIBLE);
	}
	
	/**
	 * True only when both keys exist and neither value is blank after trimming; for example a
	 * ticketNumber of "  " trims to "" and gives false. A JSONException while reading also gives
	 * false.
	 */
	public boolean hasTicketAndPnr(JSONObject object){
		
		try {
			if(object.has("ticketNumber") && !object.getString("ticketNumber").toString().trim().equalsIgnoreCase("") && object.has("pnrNumber") && !object.getString("pnrNumber").toString().trim().equalsIgnoreCase("")){
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}
	
	
	/**
	 * Calls the pre-payment method with the prepared request; the reply must report both pgstatus
	 * and otpStatus as SUCCESS before the OTP fields are shown.
	 */
	class ValidateUserTask extends AsyncTask<Void, String, String> {
	    	
	    	Context context;
	    	String request,response;
	    	private ProgressDialog progressDialog = null;
	    	
	    	ValidateUserTask(Context ctx,String request){
	    		context=ctx;
	    		this.request=request;
	    	}
	    	
	    	protected void onPreExecute() { 
		    	super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("Payment");
				progressDialog.setMessage("Validating user...");
				// Not cancelable, so the user cannot act on the screen until dismissProgress runs
				// in handleResponse.
				progressDialog.setCancelable(false);
				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);
		    }
			
			protected String doInBackground(Void... params) {
				
				SoapServiceClient soapServiceClient;
				String soapResponse="";
				
				// The debug log is cleared first so it holds only this request and its reply.
				DebugLog.clear();
				DebugLog.log("mStrForgetPassRequestXml : ", request);
				
				soapServiceClient = SoapServiceClient.create(context);
				response = soapServiceClient.callService(request,getResources().getString(R.string.NAMESPACE),
						getResources().getString(R.string.URL_BOOKING),
						getResources().getString(R.string.METHODNAME_PRE_PAYMENT_API));
				
				DebugLog.log("mStrForgetPassRespnse : ", response);
				
				// The value returned here is always the empty string; the real reply travels in
				// the response field, which handleResponse reads instead of result.
				return soapResponse;
			}
			
			protected void onPostExecute(String result) { 
				handleResponse(result);
			}
			
			protected void handleResponse(String result){
				if(response!=null){
					// A reply containing this marker is treated as a timeout and shown through a
					// MessageDialog fragment rather than parsed.
					if(response.contains("ServiceIssueSocketTimeOut")){
						dismissProgress();
						MessageDialog login_Dialog = new MessageDialog(MobUserExistActivity.this,
								getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT),
								getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						ft.add(login_Dialog, "Error Message");
						// commitAllowingStateLoss lets the dialog be added even if the activity
						// has already saved its state while the call was running.
						ft.commitAllowingStateLoss();
					}
					else {
						JSONObject jsonResponse=SoapServiceClient.create(MobUserExistActivity.this).toJsonObject(response);
						if(jsonResponse!=null){

							// A top-level Error object takes priority over any payment output. If
							// it has no errorDescription, the JSONException is swallowed and no
							// dialog is shown.
							if(jsonResponse.optJSONObject("Error")!=null){
								try{
									JSONObject errorObj=(JSONObject)jsonResponse.get("Error");
									dismissProgress();
									MessageDialog login_Dialog = new MessageDialog(MobUserExistActivity.this,
											getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT),
											errorObj.get("errorDescription").toString());
									FragmentTransaction ft = getFragmentManager().beginTransaction();
									ft.add(login_Dialog, "Error Message");
									ft.commitAllowingStateLoss();
								}catch(JSONException ex){}
							}else{
								try{
									// get throws JSONException when ePaymentUpdationOutPut is
									// missing, which lands in the catch below and shows the
									// generic message.
									JSONObject paymentObj=(JSONObject)jsonResponse.get("ePaymentUpdationOutPut");
									if(paymentObj!=null && paymentObj.has("pgstatus") && paymentObj.has("otpStatus")){
										// Both statuses must equal SUCCESS, ignoring case; for
										// example pgstatus "success" with otpStatus "FAILED" takes
										// the else branch and shows the service's mobikwikDes
										// text.
										if(paymentObj.get("pgstatus").toString().equalsIgnoreCase("SUCCESS") && paymentObj.get("otpStatus").toString().equalsIgnoreCase("SUCCESS")){
											MobUserExistActivity.this.showOtpEntry();
											dismissProgress();
										}else{
											dismissProgress();
											MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), paymentObj.get("mobikwikDes").toString());
										}
									}else{
										dismissProgress();
										MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), paymentObj.get("mobikwikDes").toString());
									}
								}catch(JSONException ex){
									dismissProgress();
									MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
								}
							}
						}else{
							dismissProgress();
							MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
						}
					}
				}else{
					dismissProgress();
					MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
				}
				// Runs after every branch, including the timeout and swallowed-error paths; repeat
				// calls do nothing because the first call sets progressDialog to null.
				dismissProgress();
			}
			/**
			 * Dismissal errors, such as a dialog whose window is already gone, are swallowed, and
			 * the reference is always cleared so later calls skip the dismiss.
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
		}

	/**
	 * Sends a request to the same pre-payment method as ValidateUserTask but reads only otpStatus,
	 * keeping the screen on the OTP group in every case.
	 */
	class ResendOtpTask extends AsyncTask<Void, String, String> {
    	
    	Context context;
    	String request,response;
    	private ProgressDialog progressDialog = null;
    	
    	ResendOtpTask(Context ctx,String request){
    		context=ctx;
    		this.request=request;
    	}
    	
    	protected void onPreExecute() { 
	    	super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Payment");
			progressDialog.setMessage("Resend OTP...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
	    }
		
		protected String doInBackground(Void... params) {
			
			SoapServiceClient soapServiceClient;
			String soapResponse="";
			
			DebugLog.clear();
			DebugLog.log("mStrForgetPassRequestXml : ", request);
			
			soapServiceClient = SoapServiceClient.create(context);
			response = soapServiceClient.callService(request,getResources().getString(R.string.NAMESPACE),
					getResources().getString(R.string.URL_BOOKING),
					getResources().getString(R.string.METHODNAME_PRE_PAYMENT_API));
			
			DebugLog.log("mStrForgetPassRespnse : ", response);
			
			// As in ValidateUserTask, the returned value is always empty and handleResponse reads
			// the response field.
			return soapResponse;
		}
		
		protected void onPostExecute(String result) { 
			handleResponse(result);
		}
		
		protected void handleResponse(String result){
		if(response!=null){
		// Same timeout marker check as in ValidateUserTask, with the same fragment-based dialog.
		if(response.contains("ServiceIssueSocketTimeOut")){
			dismissProgress();
			MessageDialog login_Dialog = new MessageDialog(MobUserExistActivity.this,
					getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT),
					getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(login_Dialog, "Error Message");
			ft.commitAllowingStateLoss();
		}
		else {
			JSONObject jsonResponse=SoapServiceClient.create(MobUserExistActivity.this).toJsonObject(response);
			if(jsonResponse!=null){

				// An Error object is shown with its errorDescription; a missing description is
				// swallowed without a dialog.
				if(jsonResponse.optJSONObject("Error")!=null){
					try{
						JSONObject errorObj=(JSONObject)jsonResponse.get("Error");
						dismissProgress();
						MessageDialog login_Dialog = new MessageDialog(MobUserExistActivity.this,
								getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT),
								errorObj.get("errorDescription").toString());
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						ft.add(login_Dialog, "Error Message");
						ft.commitAllowingStateLoss();
					}catch(JSONException ex){}
				}else{
					try{
						JSONObject otpObj=(JSONObject)jsonResponse.get("ePaymentUpdationOutPut");
						if(otpObj!=null && otpObj.has("otpStatus")){
							// On SUCCESS the old OTP is cleared so the user types the new one;
							// both outcomes show the service's mobikwikDes text through showAlert.
							if(otpObj.get("otpStatus").toString().equalsIgnoreCase("SUCCESS")){
								dismissProgress();
								MobUserExistActivity.this.otpField.setText("");
								MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), otpObj.get("mobikwikDes").toString());
							}else{
								dismissProgress();
								MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), otpObj.get("mobikwikDes").toString());
							}
						}else{
							dismissProgress();
							MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), otpObj.get("mobikwikDes").toString());
						}
					}catch(JSONException ex){
						dismissProgress();
						MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					}
				}
			}else{
				dismissProgress();
				MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			}
		}
		}else{
			dismissProgress();
			MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_MOBIKWIK_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
		}
		// Final dismissal covers every branch; repeat calls are harmless because the reference is
		// cleared on first use.
		dismissProgress();
	}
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
	}

	/**
	 * Sends the entered OTP to the book-e-ticket method and, on a reply carrying both a ticket
	 * number and a PNR, turns PrsReservOutput into one TrainSchedule and opens ERSActivity.
	 */
	public class ValidateOtpTask extends AsyncTask<Void, String, String> {
		
		Context context;
		String request,response;
		private ProgressDialog progressDialog = null;
		
		public ValidateOtpTask(Context ctx,String request){
			context=ctx;
			this.request=request;
		}
		
		protected void onPreExecute() { 
	    	super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Payment");
			progressDialog.setMessage("Validating...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
	    }
		
		protected String doInBackground(Void... params) {
			
			SoapServiceClient soapServiceClient;
			String soapResponse="";
			
			DebugLog.clear();
			DebugLog.log("mStrOTPandERSPrepReqXml : ", request);
			
			soapServiceClient = SoapServiceClient.create(context);
			// Unlike the other two tasks, resources are read through the passed context, which
			// must therefore be able to supply them.
			response = soapServiceClient.callService(request,context.getResources().getString(R.string.NAMESPACE),
					context.getResources().getString(R.string.URL_BOOKING),
					context.getResources().getString(R.string.METHODNAME_MOBI_BOOK_E_TICKET));
			
			DebugLog.log("mStrOTPandERSPrepReqXml : ", response);
			
			return soapResponse;
		}
		
		protected void onPostExecute(String result) { 
			handleResponse(result);
		}
		
		protected void handleResponse(String result){
			
			// The outer catch turns any exception, including a null from opt(...) followed by
			// toString, into the generic payment error alert.
			try{
			
			if(response!=null){
				
				if(response.contains("ServiceIssueSocketTimeOut")){
					dismissProgress();
					MessageDialog login_Dialog = new MessageDialog(MobUserExistActivity.this,
							getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),
							getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.add(login_Dialog, "Error Message");
					ft.commitAllowingStateLoss();
				}else {
					JSONObject jsonResponse=SoapServiceClient.create(MobUserExistActivity.this).toJsonObject(response);

					if(jsonResponse!=null){
						
						if(jsonResponse.optJSONObject("Error")!=null){
							
							try{

								JSONObject errorObj=(JSONObject)jsonResponse.get("Error");
								dismissProgress();
								
								// Only the exact text "Please enter correct OTP" (any case) is
								// shown in a MessageDialog; every other error goes through
								// showAlert, whose OK button is handled by ExitToHomeListener.
								if(errorObj.get("errorDescription").toString().equalsIgnoreCase("Please enter correct OTP")){

									MessageDialog login_Dialog = new MessageDialog(MobUserExistActivity.this,
											getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT),
											errorObj.get("errorDescription").toString());
									
									FragmentTransaction ft = getFragmentManager().beginTransaction();
									ft.add(login_Dialog, "Error Message");
									ft.commitAllowingStateLoss();
									
								}else{
									
									MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), errorObj.get("errorDescription").toString());
									
								}

							}catch(JSONException ex){}

						}else if(response!=null){

							JSONObject reservationObject=SoapServiceClient.create(context).toJsonObject(response);


							if(reservationObject!=null){
								// get throws when PrsReservOutput is missing, which the outer
								// catch reports as the generic error.
								reservationOutput=(JSONObject)reservationObject.get("PrsReservOutput");
								
								// A reply with an empty or missing ticket number or PNR is treated
								// as a failed booking.
								if(hasTicketAndPnr(reservationOutput)){
									
									// ticketList is static and is TicketStore's list; every booking
									// clears it, so after this block it holds exactly the one new
									// schedule.
									if(ticketList==null){
										ticketList=TicketStore.getInstance().getTickets();
									}
									ticketList.clear();
									
									TrainSchedule schedule=new TrainSchedule();

									// TrainSchedule fields are reused to carry reservation values
									// under different names, so any screen that reads ticketList
									// must use this same mapping. Each opt(...) here returns null
									// for a missing key and the following toString then throws
									// into the outer catch.
									schedule.setDuration(reservationOutput.opt("arrival").toString()); // setting arrival time
									schedule.setRunDays(reservationOutput.opt("departure").toString()); // setting departure time
									schedule.setTrainType(reservationOutput.opt("boardingStn").toString());
									schedule.setTrainNumber(reservationOutput.opt("pnrNumber").toString());
									schedule.setArrival(reservationOutput.opt("quota").toString());
									schedule.setQuota(reservationOutput.opt("ticketNumber").toString());//ticket number
									schedule.setDeparture(reservationOutput.opt("destination").toString());
									schedule.setFromStation(reservationOutput.opt("trainName").toString());

									// ticketFare may come as an array or as a single value; with
									// an array only the first element is kept, so ["515.5","20"]
									// stores "515.5".
									if(reservationOutput.optJSONArray("ticketFare")!=null){
										schedule.setClassCode(reservationOutput.getJSONArray("ticketFare").get(0).toString());// setting Ticket fare
									}else{
										schedule.setClassCode(reservationOutput.opt("ticketFare").toString());// setting Ticket fare
									}
									
									schedule.setOrigin(reservationOutput.opt("class").toString());// setting class
									schedule.setToStation(reservationOutput.opt("trainNo").toString());
									schedule.setDestination(reservationOutput.opt("ServiceCharge").toString()); // setting service charge as destination

									//setting Passenger details as stop 
									if(reservationOutput.optJSONArray("PassengerDetail")!=null){
										JSONArray stops=reservationOutput.getJSONArray("PassengerDetail");
										int stopCount=stops.length();
										for(int i=0;i<stopCount;i++){
											JSONObject stopObj=stops.getJSONObject(i);
											
											TrainStop stop=new TrainStop();
											stop.setHaltTime(stopObj.optString("age")); // age
											stop.setStationCode(stopObj.optString("berth")); // berth
											stop.setDepartureTime(stopObj.optString("coach")); // coach
											stop.setDistance(stopObj.optString("currentStatus")); //current status
											stop.setDayCount(stopObj.optString("name")); // name
											stop.setArrivalTime(stopObj.optString("seat")); // seat
											stop.setStationName(stopObj.optString("sex")); // sex
											schedule.addStop(stop);
										}
									}else{
										// getJSONObject throws when PassengerDetail is neither an
										// array nor an object, and the outer catch shows the
										// generic error.
										JSONObject stopObj=reservationOutput.getJSONObject("PassengerDetail");
										
										TrainStop stop=new TrainStop();
										stop.setHaltTime(stopObj.optString("age")); // age
										stop.setStationCode(stopObj.optString("berth")); // berth
										stop.setDepartureTime(stopObj.optString("coach")); // coach
										stop.setDistance(stopObj.optString("currentStatus")); //current status
										stop.setDayCount(stopObj.optString("name")); // name
										stop.setArrivalTime(stopObj.optString("seat")); // seat
										stop.setStationName(stopObj.optString("sex")); // sex
										schedule.addStop(stop);
									}
									// The schedule is added only after all its stops are built, so
									// ticketList never holds a half-filled entry.
									ticketList.add(schedule);
									dismissProgress();


									// Started with the task's context; the activity itself is not
									// finished here.
									Intent transIntent=new Intent(context, ERSActivity.class);
									context.startActivity(transIntent);

									
								}else{
									dismissProgress();
									MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
								}
							}else{
								dismissProgress();
								MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
							}
						}else{
							dismissProgress();
							MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
						}
					}else{
						dismissProgress();
						MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					}
				}
			}else{
				dismissProgress();
				MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			}
			}catch(Exception ex){
				System.out.println(ex.toString());
				dismissProgress();
				MobUserExistActivity.this.showAlert(getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			}
			// Final dismissal after every path, including the outer catch; repeated calls are
			// harmless.
			dismissProgress();
		}
			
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
	}
	
	
	/**
	 * Every alert raised here uses ExitToHomeListener for OK, so dismissing one leads away from
	 * this screen, not back to the form.
	 */
	public void showAlert(String title,String msg){
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("OK", new ExitToHomeListener(this));
		AppUtils.showStyledDialog(alert);
	}
	
	/**
	 * Overrides the default finish so the user must confirm with YES before leaving; NO is handled
	 * by DialogCancelListener and the dialog can also be cancelled.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setTitle("Payment");
		alert.setMessage("Do you want to leave this page? We will redirect you to planner page.").setCancelable(true).setPositiveButton("YES", new ExitToMainListener(this)).setNegativeButton("NO", new DialogCancelListener(this));
		AppUtils.showStyledDialog(alert);
	}

}
