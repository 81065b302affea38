/*
 * Runs the final booking call of the wallet payment. On the UI thread it shows a non-cancelable
 * progress dialog; the SOAP call then runs in the background and stores its raw reply in the
 * response field, and onPostExecute parses that reply. A timeout marker or a "Not a valid OTP"
 * error shows a fragment dialog and leaves the wallet screen open. Any other failure shows an
 * alert whose OK button, through ErsOkListener, opens MainActivity and finishes the wallet
 * activity. A reply with ticket and PNR numbers becomes one TrainSchedule, with its passengers as
 * TrainStop entries; it is put in the static ticketList and ERSActivity is started.
 */
package com.zalsaro.main.zipcash;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalsaro.main.ERSActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.model.TrainStop;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErsPrepTask extends AsyncTask<Void, Object, String> 
{

	Context context;
	ZcWalletActivity walletActivity;
	/**
	 * The raw SOAP reply. sendRequest writes it on the background thread and handleResponse reads
	 * it on the UI thread, so the reply travels through this field and not through the AsyncTask
	 * result.
	 */
	String response;
	String requestXml;
	/**
	 * Static, so it outlives the task. It is taken from TicketStore on the first run; every run
	 * clears and refills it.
	 */
	public static ArrayList<TrainSchedule> ticketList;
	/**
	 * The PrsReservOutput object of the last parsed reply; it stays on the task after
	 * handleResponse returns.
	 */
	JSONObject reservation;

	/**
	 * Set in onPreExecute and reset to null by dismissProgress, so any later dismiss call finds
	 * nothing to do.
	 */
	private ProgressDialog pd = null;

	public ErsPrepTask(Context context,String requestXml) {

		this.context = context;
		this.requestXml = requestXml;
		// Both fields hold the same object; a context that is not a ZcWalletActivity makes this
		// cast throw ClassCastException.
		this.walletActivity = (ZcWalletActivity) context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// setCancelable(false) stops the back key from closing the dialog, so it stays up until
		// handleResponse dismisses it.
		pd = new ProgressDialog(context);
		pd.setTitle("Payment");
		pd.setMessage("Validating...");
		pd.setCancelable(false);
		pd.show();

		AppUtils.styleDialogTitle(pd);
	}

	/**
	 * Runs on the background thread, with namespace, URL and method name taken from string
	 * resources. The reply goes into response; handleResponse never uses the empty string returned
	 * here.
	 */
	protected String sendRequest(Void... params) {

		SoapServiceClient serviceClient = null;
		DebugLog.init();
		DebugLog.log("mStrOTPandERSPrepReqXml : ", requestXml);
		serviceClient = SoapServiceClient.create(context);
		response = serviceClient.callService(requestXml,
				context.getResources().getString(R.string.NAMESPACE),
				context.getResources().getString(R.string.URL_BOOKING),
				context.getResources().getString(
						R.string.METHODNAME_MOBI_BOOK_E_TICKET));

		DebugLog.log("mStrOTPandERSPrepReqXml : ", response);

		return "";

	}

	/**
	 * Meant to be called on every exit path. pd is cleared in finally, so a repeat call finds null
	 * and does nothing, and any exception from dismiss is swallowed.
	 */
	public void dismissProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (final IllegalArgumentException e) {
			// Handle or log or ignore
		} catch (final Exception e) {
			// Handle or log or ignore
		} finally {
			pd = null;
		}

	}

	/**
	 * Runs on the UI thread after the call. The result argument is ignored, and every decision
	 * comes from the response field. Each branch dismisses the progress dialog itself or relies on
	 * the final call at the end.
	 */
	protected void handleResponse(String result) 
	{

		try{
			if (response != null) 
			{

				// A reply containing this marker counts as a timeout and is never parsed as JSON.
				if (response.contains("ServiceIssueSocketTimeOut")) {
					dismissProgress();
					MessageDialog dialog = new MessageDialog(
							context,context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
							context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
					FragmentTransaction ft = walletActivity.getFragmentManager()
							.beginTransaction();
					ft.add(dialog, "Error Message");
					// commitAllowingStateLoss lets the dialog fragment be added even after the
					// activity has saved its state, where commit would throw
					// IllegalStateException.
					ft.commitAllowingStateLoss();
				}
				else
				{


                    SoapServiceClient serviceClient = SoapServiceClient.create(context);

					JSONObject error =  null;
					// A null root goes to the generic error alert at the end of this branch.
					JSONObject root = serviceClient.toJsonObject(response);

				    if(root != null)
				    {
                        // optJSONObject is non-null only when Error holds a JSON object, so the
                        // root.get call below finds the key.
                        if(root.optJSONObject("Error") != null)
                        {
                            try{

                                    error = (JSONObject) root.get("Error");
                                    dismissProgress();
                                    // The comparison ignores case. An invalid OTP gets a fragment
                                    // dialog with no redirect, so the wallet screen stays open;
                                    // any other description goes through showMessage, whose OK
                                    // leaves the screen.
                                    if(error.get("errorDescription").toString().equalsIgnoreCase("Not a valid OTP")){
                                        MessageDialog dialog = new MessageDialog(context,
                                                    context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
                                                    error.get("errorDescription").toString());
										FragmentTransaction ft = walletActivity.getFragmentManager().beginTransaction();
											ft.add(dialog, "Error Message");
												ft.commitAllowingStateLoss();
									}else{
                                        showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
												error.get("errorDescription").toString());
											}
                                        }catch (JSONException e){
                                            // Reached when errorDescription is missing, because
                                            // get throws JSONException; the generic message is
                                            // shown instead.
                                            showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
                                                    context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                                        }
						}
                        else if (response != null)
                        {
                            // The reply is parsed again here, and the same null check applies to
                            // this second result.
                            JSONObject root1 = SoapServiceClient.create(context).toJsonObject(response);

                            if(root1 != null)
                            {
                                // get throws when PrsReservOutput is absent. The outer catch
                                // prints the exception and shows the error message.
                                reservation = (JSONObject) root1.get("PrsReservOutput");

                                // Both ticketNumber and pnrNumber must be non-blank. Otherwise the
                                // generic error alert is shown and no activity is started.
                                if (hasTicketDetails(reservation))
                                {
									// The shared TicketStore list is cleared on every run, so it
									// holds exactly this train.
									if (ticketList == null)
									{
										ticketList = TicketStore.getInstance().getTickets();
									}
									ticketList.clear();
										TrainSchedule train = new TrainSchedule();
										{
											// opt returns null for a missing key, so toString then
											// throws NullPointerException. The outer catch ends
											// the flow with an error message.
											train.setDuration(reservation.opt("arrival").toString());
											train.setRunDays(reservation.opt("departure").toString());
											train.setTrainType(reservation.opt("boardingStn").toString());
											train.setTrainNumber(reservation.opt("pnrNumber").toString());
											train.setArrival(reservation.opt("quota").toString());
											train.setQuota(reservation.opt("ticketNumber").toString());
											train.setDeparture(reservation.opt("destination").toString());
											train.setFromStation(reservation.opt("trainName").toString());
                                            // ticketFare may be an array or a single value. For an
                                            // array only element 0 is kept, e.g. ["450","30"]
                                            // gives "450"; an empty array makes get(0) throw,
                                            // which ends in the outer catch. Any other value is
                                            // used in its string form.
                                            if(reservation.optJSONArray("ticketFare") != null)
                                            {
                                                JSONArray mJarrayTicketFare = reservation.getJSONArray("ticketFare");
                                                train.setClassCode(mJarrayTicketFare.get(0).toString());
                                            }
                                            else
                                                train.setClassCode(reservation.opt("ticketFare").toString());
                                            train.setOrigin(reservation.opt("class").toString());
											train.setToStation(reservation.opt("trainNo").toString());
                                            train.setDestination(reservation.opt("ServiceCharge").toString());
                                            TrainStop stops = null;
                                            // An array of passengers gives one TrainStop per
                                            // element, in array order. Anything else is read as a
                                            // single object, and getJSONObject throws
                                            // JSONException when the key is missing or not an
                                            // object; the outer catch then shows the error alert.
                                            if(reservation.optJSONArray("PassengerDetail") != null)
                                            {
                                                JSONObject mJobjPassengerDetail = null;
                                                JSONArray mJarrayPassengerDetail = reservation.getJSONArray("PassengerDetail");
                                                int mJarrayPassengerDetailLen = mJarrayPassengerDetail.length();
                                                for (int index = 0; index < mJarrayPassengerDetailLen; index++)
                                                {
                                                    mJobjPassengerDetail = mJarrayPassengerDetail.getJSONObject(index);
                                                    stops = new TrainStop();
                                                    // optString returns an empty string for a missing
                                                    // key, so absent passenger fields do not throw.
                                                    stops.setHaltTime(mJobjPassengerDetail.optString("age"));
                                                    stops.setStationCode(mJobjPassengerDetail.optString("berth"));
                                                    stops.setDepartureTime(mJobjPassengerDetail.optString("coach"));
                                                    stops.setDistance(mJobjPassengerDetail.optString("currentStatus"));
                                                    stops.setDayCount(mJobjPassengerDetail.optString("name"));
                                                    stops.setArrivalTime(mJobjPassengerDetail.optString("seat"));
                                                    stops.setStationName(mJobjPassengerDetail.optString("sex"));
                                                    train.addStop(stops);
                                                }
                                            }
                                            else
                                            {
                                                JSONObject mJobjPassengerDetail = reservation.getJSONObject("PassengerDetail");
                                                stops = new TrainStop();
                                                stops.setHaltTime(mJobjPassengerDetail.optString("age"));
                                                stops.setStationCode(mJobjPassengerDetail.optString("berth"));
                                                stops.setDepartureTime(mJobjPassengerDetail.optString("coach"));
                                                stops.setDistance(mJobjPassengerDetail.optString("currentStatus"));
                                                stops.setDayCount(mJobjPassengerDetail.optString("name"));
                                                stops.setArrivalTime(mJobjPassengerDetail.optString("seat"));
                                                stops.setStationName(mJobjPassengerDetail.optString("sex"));
                                                train.addStop(stops);
                                            }
                                        }
										// The train is added only after every field has been read.
										// Any exception above leaves ticketList empty, because the
										// list was cleared before parsing began.
										ticketList.add(train);
										dismissProgress();
										// The intent carries no extras; the booking data stays in
										// ticketList.
										Intent intent = new Intent(context, ERSActivity.class);
										context.startActivity(intent);
								   	}
								else
								{
									dismissProgress();
									showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
											walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
								}
							}
							else
							{
								dismissProgress();
								showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
										walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
							}
                        }
                        else
                        {
                            dismissProgress();
                            showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
                                    walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                        }
                    }
                    else
                    {
                        dismissProgress();
                        showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
                                walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    }
                }
			}
			else
			{
				dismissProgress();
				showMessage(walletActivity.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
						walletActivity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			}
		}
		catch(Exception e){System.out.println(e.toString());
			dismissProgress();
			showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
					context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
		}

		// Covers every path, and does nothing when a branch has already dismissed the dialog.
		dismissProgress();

	}

	/**
	 * The redirect sentence is appended to every message, e.g. "Timeout" becomes "Timeout\nWe are
	 * redirecting you to planner screen."; OK is handled by ErsOkListener.
	 */
	public void showMessage(String title, String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title).setMessage(msg+ "\nWe are redirecting you to planner screen.")
				.setPositiveButton("OK", new ErsOkListener(this));

		AppUtils.showStyledDialog(alert);

	}

	/**
	 * True only when ticketNumber and pnrNumber are both present and non-empty after trim, e.g.
	 * {"ticketNumber":" 12 ","pnrNumber":""} gives false. A JSONException is swallowed and also
	 * gives false.
	 */
	public boolean hasTicketDetails(JSONObject json) {

		boolean valid = false;

		try {

			if (json.has("ticketNumber")) 
			{
				if (!json.getString("ticketNumber").toString().trim()
						.equalsIgnoreCase("")) 
				{
					if (json.has("pnrNumber")) {
						if (!json.getString("pnrNumber").toString().trim()
								.equalsIgnoreCase("")) {
							valid = true;
						}
					}
				}
			}

		} catch (JSONException e) 
		{

		}

		return valid;
	}
	
	/**
	 * Runs off the UI thread, so it only makes the network call and touches no views.
	 */
	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

}
