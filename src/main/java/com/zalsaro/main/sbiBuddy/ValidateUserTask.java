/*
 * Checks the wallet mobile number and PIN with the pre-payment SOAP service in the background and,
 * on success, moves the activity to the OTP step. onPreExecute shows a non-cancellable progress
 * dialog, doInBackground stores the reply in responseXml, and onPostExecute parses that field into
 * JSON and chooses between showOtpStep and an error dialog. Every error goes through showError as
 * a MessageDialog fragment, and a final dismissProgress closes the progress dialog on every path.
 */
package com.zalsaro.main.sbiBuddy;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalsaro.main.R;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateUserTask extends AsyncTask {

    Context context;
    String requestXml;

    private ProgressDialog progressDialog = null;
    String responseXml;
    SbiWalletActivity activity;

    public ValidateUserTask(Context context, String requestXml) {
        this.context = context;
        this.requestXml = requestXml;
        // The context must be a SbiWalletActivity; anything else fails this cast when the task is
        // constructed.
        activity = (SbiWalletActivity) context;
    }

    /**
     * Only the side effect matters: the reply goes to responseXml, and handleResponse ignores the
     * empty return value.
     */
    protected String sendValidateRequest(Void... params) {
        DebugLog.init();
        // call the pre-payment service with the XML request

        responseXml = SoapServiceClient.create(context).callService(
                requestXml, context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_BOOKING),
                context.getResources().getString(R.string.METHODNAME_PRE_PAYMENT_API));

        DebugLog.log("mStrForgetPassResponse : " , responseXml);
        return "";
    }

    /**
     * Repeated calls do nothing, because the reference is cleared in finally; exceptions from
     * dismiss are swallowed.
     */
    public void dismissProgress() {
        try {
            if ((progressDialog != null && progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
        } catch (final IllegalArgumentException e) {
        } catch (final Exception e) {
        } finally {
            progressDialog = null;
        }
    }

    /** Shows the message in a dialog under the SBI payment error title. */
    private void showError(String message) {
        MessageDialog dialog = new MessageDialog(context,
                context.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT), message);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(dialog, "Error Message");
        // Allowing state loss avoids an IllegalStateException when the reply arrives after the
        // activity has saved its state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Works on responseXml, not the parameter. The checks run in this order: a null reply, the
     * timeout marker in the raw text, an unparseable reply, an Error object, and then the
     * ePaymentUpdationOutPut fields.
     */
    protected void handleResponse(String mStrForgetPassResponse) {
        if (responseXml != null) {
            if (responseXml.contains("ServiceIssueSocketTimeOut")) {
                dismissProgress();
                showError(context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
            } else {
                JSONObject jObj = SoapServiceClient.create(context).toJsonObject(responseXml);
                JSONObject jobjErrorObject;
                if (jObj != null) {
                    if (jObj.optJSONObject("Error") != null) {
                        try {
                            jobjErrorObject = (JSONObject) jObj.get("Error");
                            dismissProgress();
                            showError(jobjErrorObject.get("errorDescription").toString());
                        } catch (JSONException e) {
                            showError(context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                        }
                    } else {
                        try {
                            // get throws JSONException when ePaymentUpdationOutPut is missing, and
                            // the catch below turns that into the generic message.
                            JSONObject jobj = (JSONObject) jObj.get("ePaymentUpdationOutPut");
                            // Both status keys must be present to judge success; otherwise the
                            // else branch shows the object's errorDescription.
                            if (jobj != null && jobj.has("pgstatus") && jobj.has("otpStatus")) {
                                // Both values must match, ignoring case: pgstatus "success" with
                                // otpStatus "TRUE" passes, but "SUCCESS" with "false" goes to the
                                // error branch. No trimming is done, so " true" fails.
                                if (jobj.get("pgstatus").toString().equalsIgnoreCase("SUCCESS")
                                        && jobj.get("otpStatus").toString().equalsIgnoreCase("true")) {
                                    if (jobj.has("SbiBuddytxn") && jobj.has("sbiBuddySessionId")) {
                                        // The session id goes first and the merchant transaction
                                        // id second, matching the order of the showOtpStep
                                        // parameters.
                                        activity.showOtpStep(jobj.get("sbiBuddySessionId").toString(), jobj.get("SbiBuddytxn").toString());
                                        dismissProgress();
                                    } else {
                                        dismissProgress();
                                        showError(context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                                    }
                                } else {
                                    dismissProgress();
                                    // The message comes from the response's errorDescription. If
                                    // that key is missing, get throws JSONException, and the
                                    // catch below shows the generic message.
                                    showError(jobj.get("errorDescription").toString());
                                }
                            } else {
                                dismissProgress();
                                showError(jobj.get("errorDescription").toString());
                            }
                        } catch (JSONException e) {
                            // This catch does not close the progress dialog; the dismissProgress
                            // call after the branches does.
                            showError(context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                        }
                    }
                } else {
                    dismissProgress();
                    showError(context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                }
            }
        } else {
            dismissProgress();
            showError(context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
        }

        // Covers the paths, such as the JSONException catches, that skip dismissProgress; when it
        // has already run, this call does nothing.
        dismissProgress();

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute is called with new Void[0], so the array really is a Void[] and the cast
        // succeeds; its contents are not used.
        return sendValidateRequest((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Payment");
        progressDialog.setMessage("Validating user...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AppUtils.styleDialogTitle(progressDialog);
    }

}
