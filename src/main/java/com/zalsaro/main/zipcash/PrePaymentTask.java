/*
 * Sends the pre-payment request for the wallet payment and decides what the wallet screen shows
 * next. The progress dialog from onPreExecute stays up while sendRequest stores the SOAP reply in
 * the response field; handleResponse reads that field on the UI thread. A pending pgStatus with a
 * transactionId moves ZcWalletActivity to its OTP step through showOtpStep. Service errors and
 * timeouts show fragment dialogs, and other failures show an alert whose OK opens MainActivity.
 */
package com.zalsaro.main.zipcash;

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

public class PrePaymentTask extends AsyncTask<Void, Object, String> 
{

	Context context;
	ZcWalletActivity walletActivity;
	String response;
	String requestXml;
	private ProgressDialog pd = null;

	public PrePaymentTask(Context context,String requestXml) {

		this.context = context;
		this.requestXml = requestXml;
		// The context must be a ZcWalletActivity or this cast throws; handleResponse later calls
		// showOtpStep through this field.
		this.walletActivity = (ZcWalletActivity) context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		pd = new ProgressDialog(context);
		pd.setTitle("Payment");
		pd.setMessage("Validating user...");
		pd.setCancelable(false);
		pd.show();

		AppUtils.styleDialogTitle(pd);
	}

	/**
	 * Background step: the reply is kept in response, and the empty string returned here is not
	 * used.
	 */
	protected String sendRequest(Void... params) {

		SoapServiceClient serviceClient = null;
		DebugLog.init();
		DebugLog.log("mStrForgetPassRequestXml : ", requestXml);
		serviceClient = SoapServiceClient.create(context);
		response = serviceClient.callService(requestXml,
				context.getResources().getString(R.string.NAMESPACE),
				context.getResources().getString(R.string.URL_BOOKING),
				context.getResources().getString(
						R.string.METHODNAME_PRE_PAYMENT_API));

		DebugLog.log("mStrForgetPassResponse : ", response);

		return "";

	}

	/**
	 * pd is cleared in finally, so the many calls along handleResponse's paths dismiss the dialog
	 * at most once.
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
	 * JSONExceptions inside the two inner try blocks are caught without showing any dialog; the
	 * final dismissProgress still hides the progress.
	 */
	protected void handleResponse(String result) {

		if (response != null) 
		{
			if (response.contains("ServiceIssueSocketTimeOut")) {
				dismissProgress();
				MessageDialog dialog = new MessageDialog(
						context,context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
						context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
				FragmentTransaction ft = walletActivity.getFragmentManager()
						.beginTransaction();
				ft.add(dialog, "Error Message");
				ft.commitAllowingStateLoss();
			}
			else
			{
               SoapServiceClient serviceClient = SoapServiceClient.create(context);

				JSONObject error =  null;
				JSONObject root = serviceClient.toJsonObject(response);

				 if(root != null)
				 {
					 if(root.optJSONObject("Error") != null)
					 {
                         try {

                                    error = (JSONObject) root.get("Error");
                                    dismissProgress();
                                    MessageDialog dialog = new MessageDialog(
                                    context,context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
                                    error.optString("errorDescription", context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE)));
                                     FragmentTransaction ft = walletActivity.getFragmentManager().beginTransaction();
                                     ft.add(dialog, "Error Message");
                                    ft.commitAllowingStateLoss();
                         }catch (JSONException e){}
                     }

					 else
					 {
						 JSONObject output = null;
						 try {
							 // Only a pending pgStatus (any case) together with a transactionId
							 // goes on; every other combination ends in the generic alert with
							 // redirect. E.g. {"pgStatus":"PENDING","transactionId":"T1"} calls
							 // showOtpStep("T1").
							 output = root.optJSONObject("ePaymentUpdationOutPut");
							 if(output != null)
							 {
								 if(output.has("pgStatus"))
								 {
									 if(output.get("pgStatus").toString().equalsIgnoreCase("pending"))
									 {
										 if(output.has("transactionId"))
										 {
											 String mStrTransactionId = output.get("transactionId").toString();
											 // Switches the wallet screen to its OTP fields and
											 // stores the id there; the progress dialog is
											 // dismissed after the views change.
											 walletActivity.showOtpStep(mStrTransactionId);
											 dismissProgress();
										 }
										 else
										 {
											 dismissProgress();
											 showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
											 		context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
										 }
									 }
									 else
									 {
										 dismissProgress();
										 showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
										 		context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
									 }
								 }
								 else
								 {
									 dismissProgress();
									 showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
									 		context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
								 }
							 }
							 else
							 {
								 dismissProgress();
								 showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
								 		context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
							 }
						 }catch (JSONException e){}
					 }
				 }
				else
				{
					dismissProgress();
					showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),
							context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
				}
			}
		}

		else
		{
			dismissProgress();
			showMessage(context.getResources().getString(R.string.ERROR_DIALOG_ZIPCASH_PAYMENT),context.getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
		}

		// Final dismissal for every path, including one that ends in a swallowed JSONException.
		dismissProgress();

   }

	/**
	 * The message is shown unchanged, and OK is handled by PrePaymentOkListener.
	 */
	public void showMessage(String title, String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title).setMessage(msg)
				.setPositiveButton("OK", new PrePaymentOkListener(this));

		AppUtils.showStyledDialog(alert);

	}
	
	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

}
