/*
 * Fetches the user's TDR ticket history from a SOAP service in the background, replaces the local
 * TDR ticket table with it, and then reopens the TdrTicketHistory screen. onPreExecute shows a
 * non-cancelable progress dialog, doInBackground builds an XML request from the stored decrypted
 * credentials and keeps the raw response in the result field, and onPostExecute checks that
 * response and calls parseTickets. Every outcome ends with the history screen reopened; only the
 * toast differs. The context must be an Activity because the result handling casts it to start
 * that screen and finish itself.
 */
package com.zalsaro.main.fileTDR;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdrHistoryTask extends AsyncTask<Void, Void, String> {

    /**
     * Used for preferences, resources, the database helper and dialogs, and cast to Activity in
     * showResult.
     */
    Context context;

    /**
     * Raw service response, written by fetchHistory on the worker thread and read by showResult on
     * the UI thread; it stays null if the call throws before assignment.
     */
    String result;
    /**
     * Created in onPreExecute and dismissed, then set to null, at the end of showResult.
     */
    private ProgressDialog progressDialog = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor = null;

    public TdrHistoryTask(Context context) {

        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

    }

    /**
     * Returns true only when at least one ticket was inserted. An output string of two characters
     * or fewer, such as "{}", returns false without touching the table; any exception also yields
     * false.
     */
    public Boolean parseTickets(JSONObject jobj) {
        boolean result = false;

        try {
            String output = jobj.getString("IrctcBookingHistoryOutput");
            
            if (output.length() > 2) {
                JSONObject jsonOutput = new JSONObject(output);
                IrctcDbHelper ticketDbHelper = new IrctcDbHelper(context);

                ticketDbHelper.open();
                // The table is emptied before inserting, so it holds only this response; if a
                // later ticket throws, the exception ends parsing with false and rows already
                // inserted stay.
                ticketDbHelper.clearTdrTickets();
                ticketDbHelper.close();

                JSONObject object = null;
                JSONArray array = null;

                TicketInfo ticketInfo = null;

                // Ticket arrives as an array when there are several and as a single object
                // otherwise; optJSONArray returns null for an object, which selects the else
                // branch that builds the same record.
                if (jsonOutput.optJSONArray("Ticket") != null) {
                    array = jsonOutput.getJSONArray("Ticket");

                    int len = array.length();

                    for (int i = 0; i < len; i++) {
                        object = array.getJSONObject(i);

                        ticketInfo = new TicketInfo();

                        // A departure time containing N.A. is replaced by 00:00, so
                        // formatTrainDate always receives boardingDate followed by a time.
                        if (object.getString("departureTime").toString().contains("N.A.")) {
                            ticketInfo.setArrivalDate(
                                    AppUtils.formatTrainDate(object.getString("boardingDate") + " " + "00:00").toString());
                        } else {
                            ticketInfo.setArrivalDate(AppUtils.formatTrainDate(
                                    object.getString("boardingDate") + " " + object.getString("departureTime"))
                                            .toString());
                        }

                        ticketInfo.setJourneyDate(AppUtils.parseUsDateTime(object.getString("bookedDate")).toString());

                        // Each JSON key is stored through the setter shown, for example PNR
                        // through setDepartDate and msFlag through setFromCode, so code reading
                        // these rows back must use the matching getters.
                        ticketInfo.setFromCode(object.getString("msFlag"));

                        ticketInfo.setToCode(object.getString("resStatus"));

                        ticketInfo.setFromName(object.getString("toStation"));

                        ticketInfo.setToName(object.getString("ticketNumber"));

                        ticketInfo.setDepartDate(object.getString("PNR"));

                        ticketInfo.setArriveTime(object.getString("arrivalTime"));

                        // The raw departureTime, including an N.A. value, is kept as well as the
                        // formatted date above.
                        ticketInfo.setDuration(object.getString("departureTime"));

                        ticketInfo.setDepartTime(object.getString("trainName"));

                        ticketInfo.setArriveDate(object.getString("fromStation"));

                        // Missing optional keys get defaults: quotaCode becomes GN, isTdrFiled N
                        // and class NA; opt().toString() also accepts non-string values, so a
                        // boolean true is stored as "true".
                        if (object.has("quotaCode")) {
                            ticketInfo.setBookingDate(object.getString("quotaCode"));
                        } else {
                            ticketInfo.setBookingDate("GN");
                        }

                        if (object.has("isTdrFiled")) {
                            ticketInfo.setClassCode(object.opt("isTdrFiled").toString());
                        } else {
                            ticketInfo.setClassCode("N");
                        }
                        if (object.has("class")) {
                            ticketInfo.setQuota(object.opt("class").toString());
                        } else {
                            ticketInfo.setQuota("NA");
                        }

                        // The helper is opened and closed around every insert, so no connection
                        // stays open between records.
                        ticketDbHelper.open();
                        ticketDbHelper.insertTdrTicket(ticketInfo);
                        ticketDbHelper.close();

                        result = true;
                    }
                } else {
                    // getJSONObject throws if Ticket is absent or of another type, which ends in
                    // the catch below with false.
                    object = jsonOutput.getJSONObject("Ticket");

                    ticketInfo = new TicketInfo();

                    if (object.getString("departureTime").toString().contains("N.A.")) {
                        ticketInfo.setArrivalDate(
                                AppUtils.formatTrainDate(object.getString("boardingDate") + " " + "00:00").toString());
                    } else {
                        ticketInfo.setArrivalDate(AppUtils.formatTrainDate(
                                object.getString("boardingDate") + " " + object.getString("departureTime")).toString());
                    }

                    ticketInfo.setJourneyDate(AppUtils.parseUsDateTime(object.getString("bookedDate")).toString());

                    ticketInfo.setFromCode(object.getString("msFlag"));
                    ticketInfo.setToCode(object.getString("resStatus"));
                    ticketInfo.setFromName(object.getString("toStation"));
                    ticketInfo.setToName(object.getString("ticketNumber"));
                    ticketInfo.setDepartDate(object.getString("PNR"));
                    ticketInfo.setArriveTime(object.getString("arrivalTime"));
                    ticketInfo.setDuration(object.getString("departureTime"));
                    ticketInfo.setDepartTime(object.getString("trainName"));
                    ticketInfo.setArriveDate(object.getString("fromStation"));

                    if (object.has("quotaCode")) {
                        ticketInfo.setBookingDate(object.getString("quotaCode"));
                    } else {
                        ticketInfo.setBookingDate("GN");
                    }

                    if (object.has("isTdrFiled")) {
                        ticketInfo.setClassCode(object.opt("isTdrFiled").toString());
                    } else {
                        ticketInfo.setClassCode("N");
                    }
                    if (object.has("class")) {
                        ticketInfo.setQuota(object.opt("class").toString());
                    } else {
                        ticketInfo.setQuota("NA");
                    }

                    ticketDbHelper.open();
                    ticketDbHelper.insertTdrTicket(ticketInfo);
                    ticketDbHelper.close();

                    result = true;
                }
            }
        } catch (JSONException e) {

            result = false;

        }catch (Exception e) {
        	result = false;
        }

        return result;
    }

    // Escapes a value for use inside an XML attribute; null stays null
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // Ampersands, angle brackets and quotes become entities, so a value containing a double
        // quote cannot close the attribute early.
        return TextUtils.htmlEncode(value);
    }

    /**
     * Builds the request, calls the service and logs it; the response is kept only in the result
     * field and the return value is always an empty string. Any exception is swallowed, leaving
     * result as it was.
     */
    protected String fetchHistory(Void... arg0) {
        String fileTDR = "";
        
        try {
            // Create SOAP Object request
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            
            // When nothing is stored, the default NA is passed to decrypt as it is.
            String USER_NAME_ALIAS = prefs.getString("USER_NAME_ALIAS", "NA");
            // Stored credentials are decrypted and then escaped; a user id of a&b goes into the
            // request as a&amp;b.
            USER_NAME_ALIAS = escapeXml(AesCrypto.decrypt(USER_NAME_ALIAS));

            String USER_PASSWORD = prefs.getString("password", "NA");
            USER_PASSWORD = escapeXml(AesCrypto.decrypt(USER_PASSWORD));

            // One self-closing element carries userid, password and responseType="JSON"; the JSON
            // response type is what lets showResult convert the reply with toJsonObject.
            fileTDR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<FileTdrInput userid=\"" + USER_NAME_ALIAS + "\"  "
                    + "password=\"" + USER_PASSWORD + "\" responseType=\"JSON\" />";

            // Namespace, endpoint URL and method name all come from string resources.
            result = SoapServiceClient.create(context).callService(fileTDR, context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_BOOKING),
                    context.getResources().getString(R.string.METHODNAME_FILE_TDR_TICKET_HISTORY));

            DebugLog.begin();
            DebugLog.log("----------------------", "---------------------");

            DebugLog.log("METHODNAME_FILE_TDR_TICKET_HISTORY",
                    AesCrypto.decrypt(context.getResources().getString(R.string.METHODNAME_FILE_TDR_TICKET_HISTORY)));
            DebugLog.log("fileTDR", AesCrypto.decrypt(context.getResources().getString(R.string.fileTDR)));
            DebugLog.log("submitTDR", AesCrypto.decrypt(context.getResources().getString(R.string.submitTDR)));

            DebugLog.log("----------------------", "----------------------");
            // USER_PASSWORD already holds the escaped value, so the replace matches the attribute
            // text exactly and the log shows **** in its place.
            DebugLog.log("TDRHistory_REQUEST",
                    fileTDR.replace("password=\"" + USER_PASSWORD + "\"", "password=\"****\""));
            DebugLog.log("TDRHistory", result);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Ignores its parameter and works from the result field. A null result, a ServiceIssue:
     * marker, an unconvertible reply or a failed parse each show the Server busy toast; an Error
     * object shows its trimmed errorDescription instead.
     */
    protected void showResult(String result) {
        super.onPostExecute(result);
        if (this.result != null) {
            if (!this.result.contains("ServiceIssue:")) {

                JSONObject jobj = SoapServiceClient.create(context).toJsonObject(this.result);
                if (jobj == null) {

                    AppUtils.showToast(context, "Server busy. Please try later");

                    ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));

                    ((Activity) context).finish();

                } else if (jobj.optJSONObject("Error") != null) {
                    try {
                        JSONObject errorObject = (JSONObject) jobj.get("Error");
                        // get throws JSONException when errorDescription is missing; the catch
                        // then reopens the history screen without a toast.
                        if (errorObject.get("errorDescription").toString() != null) {
                            AppUtils.showToast(context, errorObject.get("errorDescription").toString().trim());
                            ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));
                            ((Activity) context).finish();
                        }
                    } catch (JSONException e) {
                        ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));
                        ((Activity) context).finish();
                    }
                } else {
                    jobj = SoapServiceClient.create(context).toJsonObject(this.result);
                    // A false result, meaning no tickets, an empty output or a parse error, still
                    // opens the history screen, showing whatever the table now holds.
                    if (parseTickets(jobj)) {
                        ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));
                        ((Activity) context).finish();
                    } else {
                        AppUtils.showToast(context, "Server busy. Please try later");
                        ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));
                        ((Activity) context).finish();
                    }
                }
            } else {
                try {
                    AppUtils.showToast(context, "Server busy. Please try later");
                    ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));
                    ((Activity) context).finish();
                } catch (Exception ex) {
                    AppUtils.showToast(context, "Server busy. Please try later");
                    ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));
                    ((Activity) context).finish();
                }
            }

        } else {
            AppUtils.showToast(context, "Server busy. Please try later");

            ((Activity) context).startActivity(new Intent(context, TdrTicketHistory.class));

            ((Activity) context).finish();

        }

        // Runs after the activity has been finished, so dismissal errors are ignored; nulling in
        // finally makes a second call skip this block.
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {

            } catch (Exception e) {
            } finally {
                progressDialog = null;
            }
        }
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return fetchHistory(arg0);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Non-cancelable, so the user cannot dismiss it while the request is running; it is closed
        // only in showResult.
        progressDialog = new ProgressDialog(context);

        progressDialog.setTitle("File TDR");
        progressDialog.setMessage("Searching....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AppUtils.styleDialogTitle(progressDialog);
    }

}
