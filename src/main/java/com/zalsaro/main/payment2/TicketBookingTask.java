/*
 * Reports a finished payment to the booking web service in the background. On success it turns the
 * reply into a ticket kept in a shared static list and opens the ticket screen. onPreExecute shows
 * a non-cancelable progress dialog, and doInBackground sends an ePaymentUpdation XML request
 * marked SUCCESS or FAIL, storing the raw reply in responseXml. onPostExecute then inspects that
 * field on the UI thread. Every failure path dismisses the progress dialog and shows an error
 * dialog whose button leads to the main screen, while a FAIL update only dismisses the dialog,
 * whatever the reply.
 */
package com.zalsaro.main.payment2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalsaro.main.ERSActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.model.TrainStop;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketBookingTask extends AsyncTask {
    /**
     * Static and shared across tasks; it is reassigned at the start of each background run.
     */
    private static SharedPreferences prefs = null;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask makes the background
     * write visible to the UI thread.
     */
    String responseXml;
    String requestXml;
    Context context;
    Activity activity;
    String transactionId;
    String amount;
    String serviceCharge;
    /**
     * Chooses the payment status sent to the service, the progress message, and whether the reply
     * is parsed into a ticket.
     */
    Boolean success;
    private ProgressDialog progressDialog = null;
    /**
     * Fetched from TicketStore on first use and kept across tasks; each successful booking clears
     * it and adds exactly one schedule.
     */
    public static ArrayList<TrainSchedule> tickets = null;
    JSONObject reservation;

    public TicketBookingTask(Context context, Activity activity, String transactionId, String amount, String serviceCharge, boolean success) {
        this.context = context;
        this.activity = activity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.serviceCharge = serviceCharge;
        this.success = success;
    }

    protected String generateTicket(Void... params) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (success) {
            // The two request branches are identical except for the paymentStatus attribute.
            requestXml = "<?xml version=\"1.0\" encoding=\"UTF-1\"?>" +
                    "<ePaymentUpdation servicesCharge=\"" + serviceCharge + "\"" +
                    " paymentGateWayName=\"" + "Paytm" + "\" " +
                    "transactionId=\"" + transactionId + "\" " +
                    "paymentGateWayId=\"" + "106" + "\" " +
                    "userPhone=\"" + AesCrypto.decrypt(prefs.getString("USER_MOB_NO", "NA")) + "\" " +
                    "txnAmount=\"" + amount + "\" " +
                    "accountNumber=\"" + context.getResources().getString(R.string.PAYTM_MER_ID) + "\" " +
                    "masterid=\"" + context.getResources().getString(R.string.PAYTM_MER_ID) + "\" " +
                    "paymentStatus=\"" + "SUCCESS" + "\" " +
                    "responseType=\"JSON\"" +
                    "/> ";
        } else {
            requestXml = "<?xml version=\"1.0\" encoding=\"UTF-1\"?>" +
                    "<ePaymentUpdation servicesCharge=\"" + serviceCharge + "\"" +
                    " paymentGateWayName=\"" + "Paytm" + "\" " +
                    "transactionId=\"" + transactionId + "\" " +
                    "paymentGateWayId=\"" + "106" + "\" " +
                    "userPhone=\"" + AesCrypto.decrypt(prefs.getString("USER_MOB_NO", "NA")) + "\" " +
                    "txnAmount=\"" + amount + "\" " +
                    "accountNumber=\"" + context.getResources().getString(R.string.PAYTM_MER_ID) + "\" " +
                    "masterid=\"" + context.getResources().getString(R.string.PAYTM_MER_ID) + "\" " +
                    "paymentStatus=\"" + "FAIL" + "\" " +
                    "responseType=\"JSON\"" +
                    "/> ";
        }
        DebugLog.init();
        DebugLog.log("inputXmlTickt generationRequest : ", requestXml);

        // Runs on the background thread, so the blocking service call does not hold up the UI; the
        // reply may be null, which handleResponse checks.
        SoapServiceClient soapTestClient = SoapServiceClient.create(context);
        responseXml = soapTestClient.callService(requestXml, context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_BOOKING), context.getResources().getString(R.string.METHODNAME_MOBI_BOOK_E_TICKET));
        DebugLog.log("inputXmlTickt generationResponse : ", responseXml);
        // The returned value is always empty; the reply travels to the UI thread through
        // responseXml instead.
        return "";
    }

    /**
     * Failures from dismiss, such as a dialog whose window is gone, are swallowed. The field is
     * nulled in finally, so later calls do nothing.
     */
    public void dismissProgress() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception exception) {
        } finally {
            this.progressDialog = null;
        }
    }

    /**
     * Checks run in a fixed order: null reply, timeout marker, any "Error" text, then the
     * reservation payload. Each failure ends in the same generic dialog unless the service
     * supplied an error description.
     */
    protected void handleResponse(String result) {
        try {
            // Only a successful payment yields a ticket to show
            if (success) {
                if (responseXml != null) {
                    // Plain substring tests on the raw reply, so the marker anywhere in the text
                    // selects this branch.
                    if (responseXml.contains("ServiceIssueSocketTimeOut")) {
                        dismissProgress();
                        showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    } else if (responseXml.contains("Error")) {
                        try {
                            // parseJson returns null for malformed text, and data.get then throws
                            // a NullPointerException that the outer catch turns into the generic
                            // dialog, not the JSONException handler below.
                            JSONObject data = parseJson(responseXml);
                            // A non-object "Error" value throws ClassCastException, which also
                            // lands in the outer catch.
                            JSONObject error = (JSONObject) data.get("Error");
                            dismissProgress();
                            showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), error.get("errorDescription").toString().trim());
                        } catch (JSONException e) {
                            dismissProgress();
                            showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                        }
                    } else {
                        if (responseXml != null) {
                            // Uses the service client's converter rather than parseJson; a null
                            // result takes the generic error path.
                            JSONObject data = SoapServiceClient.create(context).toJsonObject(responseXml);
                            if (data != null) {
                                // A missing PrsReservOutput key throws JSONException, caught by
                                // the outer handler.
                                reservation = (JSONObject) data.get("PrsReservOutput");
                                // A ticket is built only when both the ticket number and PNR are
                                // present and non-blank.
                                if (isReservationValid(reservation)) {
                                    if (tickets == null) {
                                        tickets = TicketStore.getInstance().getTickets();
                                    }
                                    // Cleared so the ticket screen sees only this booking.
                                    tickets.clear();
                                    TrainSchedule train = new TrainSchedule();
                                    // Reply keys go into differently named setters, for example
                                    // arrival into duration, pnrNumber into trainNumber and
                                    // ticketNumber into quota; any reader of this ticket must use
                                    // the same mapping. opt returns null for a missing key, so
                                    // toString throws and the outer catch shows the generic error.
                                    train.setDuration(reservation.opt("arrival").toString());
                                    train.setRunDays(reservation.opt("departure").toString());
                                    train.setTrainType(reservation.opt("boardingStn").toString());
                                    train.setTrainNumber(reservation.opt("pnrNumber").toString());
                                    train.setArrival(reservation.opt("quota").toString());
                                    train.setQuota(reservation.opt("ticketNumber").toString());
                                    train.setDeparture(reservation.opt("destination").toString());
                                    train.setFromStation(reservation.opt("trainName").toString());

                                    // ticketFare may arrive as an array or a single value; for an
                                    // array only the first element is kept, and an empty array
                                    // throws into the outer catch.
                                    if (reservation.optJSONArray("ticketFare") != null) {
                                        train.setClassCode(reservation.getJSONArray("ticketFare").get(0).toString());
                                    } else {
                                        train.setClassCode(reservation.opt("ticketFare").toString());
                                    }

                                    train.setOrigin(reservation.opt("class").toString());
                                    train.setToStation(reservation.opt("trainNo").toString());
                                    train.setDestination(reservation.opt("ServiceCharge").toString());

                                    // PassengerDetail is handled both as an array of passengers
                                    // and as a single object, producing one TrainStop per
                                    // passenger.
                                    if (reservation.optJSONArray("PassengerDetail") != null) {
                                        JSONArray passengers = reservation.getJSONArray("PassengerDetail");
                                        int n = passengers.length();
                                        for (int i = 0; i < n; ++i) {
                                            JSONObject person = passengers.getJSONObject(i);
                                            TrainStop stop = new TrainStop();
                                            // optString yields "" for a missing passenger field,
                                            // so absent fields do not abort the booking. Each
                                            // field goes into a differently named setter, for
                                            // example age into haltTime and name into dayCount.
                                            stop.setHaltTime(person.optString("age"));
                                            stop.setStationCode(person.optString("berth"));
                                            stop.setDepartureTime(person.optString("coach"));
                                            stop.setDistance(person.optString("currentStatus"));
                                            stop.setDayCount(person.optString("name"));
                                            stop.setArrivalTime(person.optString("seat"));
                                            stop.setStationName(person.optString("sex"));
                                            train.addStop(stop);
                                        }
                                    } else {
                                        // Throws if PassengerDetail is absent or not an object,
                                        // ending in the outer catch.
                                        JSONObject person = reservation.getJSONObject("PassengerDetail");
                                        TrainStop stop = new TrainStop();
                                        stop.setHaltTime(person.optString("age"));
                                        stop.setStationCode(person.optString("berth"));
                                        stop.setDepartureTime(person.optString("coach"));
                                        stop.setDistance(person.optString("currentStatus"));
                                        stop.setDayCount(person.optString("name"));
                                        stop.setArrivalTime(person.optString("seat"));
                                        stop.setStationName(person.optString("sex"));
                                        train.addStop(stop);
                                    }

                                    tickets.add(train);
                                    // The progress dialog is closed before the ticket screen
                                    // starts.
                                    dismissProgress();
                                    Intent i = new Intent(context, ERSActivity.class);
                                    context.startActivity(i);
                                } else {
                                    dismissProgress();
                                    showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                                }
                            } else {
                                dismissProgress();
                                showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                            }
                        } else {
                            dismissProgress();
                            showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                        }
                    }
                } else {
                    dismissProgress();
                    showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                }
            } else {
                // A FAIL update shows nothing further, whatever the service replied.
                dismissProgress();
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            dismissProgress();
            showError(context.getResources().getString(R.string.ERROR_DIALOG_HEADER_PAYMENT), context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
        }
    }

    /**
     * The dialog's button opens the main screen through HomeDialogClickListener.
     */
    public void showError(String header, String message) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setTitle(header).setMessage(message).setPositiveButton("OK", new HomeDialogClickListener(this));
        AppUtils.showStyledDialog(aDialog);
    }

    /**
     * Example: {"ticketNumber":" ","pnrNumber":"123"} gives false because the ticket number trims
     * to empty; a JSONException also gives false.
     */
    public boolean isReservationValid(JSONObject reservation) {
        boolean valid = false;
        try {
            if (reservation.has("ticketNumber") && !reservation.getString("ticketNumber").toString().trim().equalsIgnoreCase("") && reservation.has("pnrNumber") && !reservation.getString("pnrNumber").toString().trim().equalsIgnoreCase("")) {
                valid = true;
            } else {
                valid = false;
            }
        } catch (JSONException ex) {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns null instead of throwing for malformed text, so callers must check for null.
     */
    public JSONObject parseJson(String response) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(response);
        } catch (JSONException e) {
            jsonResponse = null;
        }
        return jsonResponse;
    }

    /**
     * The cast only succeeds when execute received a Void[] array, as in execute(new Void[0]); a
     * bare execute() passes an Object[] and fails here.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return generateTicket((Void[]) params);
    }

    /**
     * Runs on the UI thread; the passed string is always empty and is ignored by handleResponse.
     */
    @Override
    protected void onPostExecute(Object object) {
        handleResponse((String) object);
    }

    /**
     * Runs on the UI thread before the background call. The dialog cannot be cancelled, so the
     * user waits for the service reply, and its message depends on success.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Payment");
        if (success) {
            progressDialog.setMessage("Generating ticket. Please be patient...");
        } else {
            progressDialog.setMessage("Updating database. Please be patient...");
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
        AppUtils.styleDialogTitle(progressDialog);
    }
}
