/*
 * Requests a fresh OTP for a wallet payment in the background and reports the outcome in a dialog.
 * onPreExecute shows a non-cancellable progress dialog on the UI thread, doInBackground posts the
 * prepared XML to the pre-payment SOAP method and stores the reply in the responseXml field, and
 * onPostExecute parses that field, not the returned string, into JSON. Every path ends with the
 * progress dialog closed, and every path except an unexpected exception shows the user a message.
 * The context must be a SbiWalletActivity, because the constructor casts it.
 */
package com.zalsaro.main.sbiBuddy;

import android.app.AlertDialog;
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

public class ResendOtpTask extends AsyncTask {

    Context context;
    String requestXml;
    SbiWalletActivity activity;
    String responseXml;
    JSONObject responseJson;
    /**
     * Non-null only between onPreExecute and the first dismissProgress call.
     */
    private ProgressDialog progressDialog = null;

    public ResendOtpTask(Context context, String requestXml) {
        this.context = context;
        this.requestXml = requestXml;
        // Any other kind of context throws ClassCastException here, so the task can only be
        // started from the wallet screen.
        activity = (SbiWalletActivity) context;
    }

    /**
     * The reply is kept in responseXml instead of being returned; the empty string returned
     * carries no data, and handleResponse reads the field.
     */
    protected String sendResendOtpRequest(Void... params) {
        DebugLog.init();

        // call the pre-payment service with the XML request
        responseXml = SoapServiceClient.create(context).callService(
                requestXml, context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_BOOKING),
                context.getResources().getString(R.string.METHODNAME_PRE_PAYMENT_API));

        DebugLog.log("mStrResendOtpResXml : " , responseXml);
        return "";
    }

    /**
     * Closes the progress dialog if it is still on screen and clears the reference in finally, so
     * later calls find null and do nothing; this makes the repeated calls in handleResponse
     * no-ops. Exceptions from dismiss, such as one thrown for a window that is already gone, are
     * swallowed.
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

    /**
     * The parameter is ignored; the decisions use responseXml. A null reply or one the client
     * cannot turn into JSON gives the generic error, a timeout marker gives a MessageDialog
     * fragment, an Error object shows its errorDescription, and otherwise otpStatus in
     * ePaymentUpdationOutPut picks the success or failure text.
     */
    protected void handleResponse(String mStrResendOtpResXml) {
        try {
            if (responseXml != null) {
                // The timeout marker is checked on the raw text before parsing, so such a reply
                // never reaches toJsonObject.
                if (responseXml.contains("ServiceIssueSocketTimeOut")) {
                    dismissProgress();
                    MessageDialog dialog = new MessageDialog(context,
                            activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                            context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    ft.add(dialog, "Error Message");
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, where a plain commit would throw IllegalStateException.
                    ft.commitAllowingStateLoss();
                } else {
                    JSONObject jObj = SoapServiceClient.create(context).toJsonObject(responseXml);
                    JSONObject jobjErrorObject;
                    if (jObj != null) {
                        // optJSONObject returns null both when Error is absent and when it is not
                        // an object, so only an object-valued Error takes this path.
                        if (jObj.optJSONObject("Error") != null) {
                            try {
                                jobjErrorObject = (JSONObject) jObj.get("Error");
                                dismissProgress();
                                dismissProgress();
                                showMessage(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                        (jobjErrorObject.get("errorDescription").toString()));
                            } catch (JSONException e) {
                                // Reached when the Error object has no errorDescription; the
                                // generic message is shown in its place.
                                DebugLog.init();
                                DebugLog.log("Exception : " , " " + e.getMessage());
                                showMessage(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                        activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                            }
                        } else {
                            if (responseXml != null) {
                                dismissProgress();
                                JSONObject jobj = SoapServiceClient.create(context).toJsonObject(responseXml);
                                if (jobj != null) {
                                    // A missing or non-object ePaymentUpdationOutPut leaves
                                    // responseJson null, which shows the generic error message.
                                    responseJson = jobj.optJSONObject("ePaymentUpdationOutPut");
                                    if (responseJson != null && hasOtpStatus(responseJson)) {
                                        // The match ignores case and surrounding spaces: " TRUE "
                                        // counts as success, while "false", "yes" or "1" show the
                                        // failure text.
                                        if (responseJson.getString("otpStatus").toString().trim()
                                                .equalsIgnoreCase("true")) {
                                            // show resend otp success message
                                            showMessage("Payment", "We have sent the OTP on your registered number.");

                                        } else {
                                            // show resend otp failure message
                                            showMessage("Payment", "There might be some issue. Please try again.");
                                        }
                                    } else {
                                        dismissProgress();
                                        showMessage(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                                activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                                    }
                                } else {
                                    dismissProgress();
                                    showMessage(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                            activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                                }

                            } else {
                                dismissProgress();
                                showMessage(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                        activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                            }

                        }
                    } else {
                        dismissProgress();
                        showMessage(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                                activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    }
                }
            } else {
                dismissProgress();
                showMessage(activity.getResources().getString(R.string.ERROR_DIALOG_SBI_PAYMENT),
                        activity.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
            }
        } catch (Exception e) {
            // An unexpected runtime exception is printed to standard output and no message is
            // shown; the call below still closes the progress dialog.
            System.out.println(e.toString());
        }
        // Runs after every branch, including the exception path, so the progress dialog never
        // outlives the response.
        dismissProgress();
    }

    /**
     * Builds an AlertDialog with a single OK button whose listener adds no behaviour, and passes
     * the builder to AppUtils.showStyledDialog.
     */
    public void showMessage(String header, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(header).setMessage(message)
                .setPositiveButton("OK", new MessageDialogListener(this));
        AppUtils.showStyledDialog(builder);
    }

    /**
     * Checks presence only, not the value: {"otpStatus":"  "} gives false, while
     * {"otpStatus":"false"} gives true. A missing key or a JSONException also gives false.
     */
    public boolean hasOtpStatus(JSONObject responseJson) {
        try {
            if (responseJson.has("otpStatus")
                    && !(responseJson.getString("otpStatus").toString().trim()
                    .equalsIgnoreCase(""))) {
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            return false;

        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The execute arguments are ignored; the request comes from the constructor.
        return sendResendOtpRequest();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground finishes, so the responseXml that the
        // background thread stored is visible here.
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Payment");
        progressDialog.setMessage("Resending OTP...");
        // Back cannot dismiss the progress dialog while the call runs; only dismissProgress closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        AppUtils.styleDialogTitle(progressDialog);
    }

}
