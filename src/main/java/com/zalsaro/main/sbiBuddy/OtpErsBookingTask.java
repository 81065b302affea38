/*
 * Runs the OTP-confirmed e-ticket booking call off the UI thread and turns its reply into a ticket
 * that ERSActivity displays. onPreExecute shows a progress dialog that cannot be cancelled.
 * doInBackground sends requestXml to the booking SOAP method and keeps the reply in responseXml.
 * onPostExecute reads that field and chooses between a timeout dialog, a service error dialog, a
 * generic error dialog or a successful booking. On success, one TrainSchedule built from the
 * PrsReservOutput node replaces the contents of the static tickets list, and then ERSActivity is
 * started; each outcome ends with the progress dialog dismissed.
 */
package com.zalsaro.main.sbiBuddy;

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

public class OtpErsBookingTask extends AsyncTask<Void, Void, String> {
    Context context;
    /**
     * requestXml is sent unchanged; responseXml is written on the background thread and read in
     * onPostExecute, which AsyncTask runs only after doInBackground has returned.
     */
    String requestXml, responseXml;
    /**
     * Holds the PrsReservOutput node of the last reply that got past the error checks.
     */
    JSONObject reservation;
    private ProgressDialog progressDialog = null;
    /**
     * Static, so every task shares it; it is fetched lazily from TicketStore and holds only the
     * latest booked ticket.
     */
    public static ArrayList<TrainSchedule> tickets;
    SbiWalletActivity activity;


    /**
     * The context must be a SbiWalletActivity, because it is cast here and its resources and
     * fragment manager are used for the dialogs; any other context throws ClassCastException.
     */
    public OtpErsBookingTask(Context context, String requestXml) {
        this.context = context;
        this.requestXml = requestXml;
        activity = (SbiWalletActivity) context;
    }
    @Override
    protected String doInBackground(Void... params) {
        // The returned string is always empty; the reply reaches handleResponse through
        // responseXml instead.
        return this.sendRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here because onPreExecute runs on the UI thread; since it cannot be cancelled, the
        // user waits until handleResponse dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Payment");
        progressDialog.setMessage("Validating...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AppUtils.styleDialogTitle(progressDialog);
    }

    protected String sendRequest(Void... param) {
        DebugLog.init();
        // The request carries the OTP, so its content is not logged.
        DebugLog.log("mStrOTPandERSPrepReqXml : ", "[redacted]");

        // Blocking call made on the background thread; the namespace, endpoint and method name all
        // come from string resources.
        responseXml = SoapServiceClient.create(context).callService(
                requestXml,
                context.getResources().getString(R.string.NAMESPACE),
                context.getResources().getString(R.string.URL_BOOKING),
                context.getResources().getString(R.string.METHODNAME_MOBI_BOOK_E_TICKET));
        DebugLog.log("mStrOTPandERSPrepReqXml : ", responseXml);
        return "";
    }


    /**
     * Decides the outcome from responseXml, not from the result argument; every branch dismisses
     * the progress dialog before showing anything else.
     */
    protected void handleResponse(String result) {
        try {
            if (responseXml != null) {
                // A reply that contains this marker is treated as a timeout and is shown through a
                // MessageDialog fragment rather than through showErrorDialog.
                if(responseXml.contains("ServiceIssueSocketTimeOut")) {
                    dismissProgress();
                    final MessageDialog dFragment;
                    dFragment =
                            new MessageDialog(
                                    context,
                                    activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                    context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                    fragmentTransaction.add(dFragment, "Error Message");
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, instead of throwing.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                else {
                    JSONObject root = SoapServiceClient.create(context).toJsonObject(responseXml);
                    if (root != null) {
                        // A top-level Error node means the service rejected the booking, and its
                        // description is shown as the message.
                        if (root.optJSONObject("Error") != null) {
                            try {
                                JSONObject errorNode = (JSONObject) root.get("Error");
                                dismissProgress();
                                // The match is case-sensitive: a description containing "invalid
                                // otp" shows no dialog and only removes the progress dialog, but
                                // "Invalid OTP" would still be shown.
                                if (!errorNode.get("errorDescription").toString().contains("invalid otp")) {
                                    showErrorDialog(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                            errorNode.get("errorDescription").toString());
                                }
                            } catch (JSONException jsonException) {
                            }
                        } else if (responseXml != null) {
                            JSONObject output = SoapServiceClient.create(context).toJsonObject(responseXml);
                            if (output != null) {
                                // get throws JSONException when PrsReservOutput is absent, and the
                                // cast fails when it is not an object; both cases reach the outer
                                // catch and show the generic error.
                                reservation = (JSONObject) output.get("PrsReservOutput");
                                // A reply counts as booked only when ticketNumber and pnrNumber
                                // are both present and non-blank.
                                if (hasValidTicket(reservation)) {
                                    // Fetched on first use and reused afterwards; clear leaves the
                                    // list holding only this booking.
                                    if (tickets == null) {
                                        tickets = TicketStore.getInstance().getTickets();
                                    }
                                    tickets.clear();

                                    // Reservation fields are copied by the key-to-setter pairing
                                    // written below, not by matching names, so anything reading
                                    // these schedules must use the same pairing. optString gives
                                    // an empty string for a missing key, so absent fields do not
                                    // fail.
                                    TrainSchedule trainSchedule = new TrainSchedule();
                                    trainSchedule.setDuration(reservation.optString("arrival"));
                                    trainSchedule.setRunDays(reservation.optString("departure"));
                                    trainSchedule.setTrainType(reservation.optString("boardingStn"));
                                    trainSchedule.setTrainNumber(reservation.optString("pnrNumber"));
                                    trainSchedule.setArrival(reservation.optString("quota"));
                                    trainSchedule.setQuota(reservation.optString("ticketNumber"));
                                    trainSchedule.setDeparture(reservation.optString("destination"));
                                    trainSchedule.setFromStation(reservation.optString("trainName"));
                                    // ticketFare may be an array, in which case only its first
                                    // element is kept, or a single value, which is kept as it is.
                                    if(reservation.optJSONArray("ticketFare") != null) {
                                        trainSchedule.setClassCode(reservation.getJSONArray("ticketFare").get(0).toString());
                                    }else{
                                        trainSchedule.setClassCode(reservation.optString("ticketFare"));
                                    }
                                    trainSchedule.setOrigin(reservation.optString("class"));
                                    trainSchedule.setToStation(reservation.optString("trainNo"));
                                    trainSchedule.setDestination(reservation.optString("ServiceCharge"));
                                    /*************************PassengerDetails*********************************/

                                    if (reservation.optJSONArray("PassengerDetail") != null) {
                                        // When PassengerDetail is an array, each entry becomes one
                                        // TrainStop; for example, three passengers add three stops
                                        // in array order.
                                        JSONArray passengerDetailsArray = reservation.getJSONArray("PassengerDetail");
                                        int entryCount = passengerDetailsArray.length();

                                        for (int i = 0; i < entryCount; i++) {
                                            JSONObject passengerDetailsObject = passengerDetailsArray.getJSONObject(i);
                                            TrainStop stop = new TrainStop();
                                            stop.setHaltTime(passengerDetailsObject.optString("age"));
                                            stop.setStationCode(passengerDetailsObject.optString("berth"));
                                            stop.setDepartureTime(passengerDetailsObject.optString("coach"));
                                            stop.setDistance(passengerDetailsObject.optString("currentStatus"));
                                            stop.setDayCount(passengerDetailsObject.optString("name"));
                                            stop.setArrivalTime(passengerDetailsObject.optString("seat"));
                                            stop.setStationName(passengerDetailsObject.optString("sex"));
                                            trainSchedule.addStop(stop);
                                        }
                                    } else {
                                        // Otherwise the node must be a single object;
                                        // getJSONObject throws when it is missing, which leads to
                                        // the generic error dialog.
                                        JSONObject passengerDetailsObject = reservation.getJSONObject("PassengerDetail");
                                        TrainStop stop = new TrainStop();
                                        stop.setHaltTime(passengerDetailsObject.optString("age"));
                                        stop.setStationCode(passengerDetailsObject.optString("berth"));
                                        stop.setDepartureTime(passengerDetailsObject.optString("coach"));
                                        stop.setDistance(passengerDetailsObject.optString("currentStatus"));
                                        stop.setDayCount(passengerDetailsObject.optString("name"));
                                        stop.setArrivalTime(passengerDetailsObject.optString("seat"));
                                        stop.setStationName(passengerDetailsObject.optString("sex"));
                                        trainSchedule.addStop(stop);
                                    }
                                    // The ticket is stored in the shared list before ERSActivity
                                    // is started.
                                    tickets.add(trainSchedule);
                                    dismissProgress();
                                    Intent intent = new Intent(context, ERSActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    // The reply parsed but has no usable ticket or PNR number.
                                    dismissProgress();
                                    showErrorDialog(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                            activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                                }
                            } else {
                                // The second parse of the reply produced no object.
                                dismissProgress();
                                showErrorDialog(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                        activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                            }
                        } else {
                            dismissProgress();
                            showErrorDialog(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                    activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                        }
                    } else {
                        dismissProgress();
                        showErrorDialog(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    }
                }
            } else {
                // No reply was received at all.
                dismissProgress();
                showErrorDialog(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                        activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
            }
        } catch (Exception e) {
            // Any other failure while parsing, such as a missing node or a failed cast, falls back
            // to the generic error dialog.
            System.out.println(e.toString());
            dismissProgress();
            showErrorDialog(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                    activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
        }
        // Runs on every path; calling it again is harmless because dismissProgress sets the field
        // to null.
        dismissProgress();
    }

    /**
     * Safe to call repeatedly: it checks for null and for showing, swallows dismissal errors such
     * as those from a detached window, and clears the field in finally.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // Do nothing.
        } catch (Exception exception) {
            // Do nothing.
        } finally {
            progressDialog = null;
        }
    }

    public void showErrorDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // OkClickListener adds no action, so OK only closes the dialog through AlertDialog's
        // default dismissal.
        dialogBuilder.setTitle(title).setMessage(message).setPositiveButton("OK", new OkClickListener(OtpErsBookingTask.this));

        AppUtils.showStyledDialog(dialogBuilder);
    }

    /**
     * Returns true only when both keys exist and neither value is empty after trimming; for
     * example, a pnrNumber of "   " returns false. Any JSONException also returns false.
     */
    public boolean hasValidTicket(JSONObject reservation) {
        try {
            if (reservation.has("ticketNumber")
                    && !reservation.getString("ticketNumber").toString().trim().equalsIgnoreCase("")
                    && reservation.has("pnrNumber")
                    && !reservation.getString("pnrNumber").toString().trim().equalsIgnoreCase("")) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException exception) {
            return false;
        }
    }
}
