/*
 * Presents the payment choices for a train booking, shows or hides each choice from the shared
 * paymentOptions map, and sends the chosen one to its own flow. onCreate loads the map, reads the
 * launching intent and preferences, builds the sliding menu and header, finds the views, applies
 * visibility, works out the insurance add-on and attaches the click listeners. The pay button
 * leads to proceedWithPayment, which opens a wallet activity, a web payment screen or a
 * PaymentTask. The PayU choice instead runs preparePaymentParams, then PrePaymentTask in the
 * background, then startPayuMoneySdk, whose callback a(PayuResponse) starts the payment.
 * onActivityResult checks the returned amount against the app's fare before a ticket is generated.
 */
package com.zalsaro.main.payment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaro.main.R;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.mobikwik.MobUserExistActivity;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.sbiBuddy.SbiWalletActivity;
import com.zalsaro.main.payment2.PaymentTask;
import com.zalsaro.main.ticket.TicketGenerationTask;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.zipcash.ZcWalletActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainPaymentOptions extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity implements
		com.payu.india.a.a_2 {
	TextView payuOfferText, buddyOfferText, olaOfferText;
	private PaymentParams paymentParams;
	private PayuHashes payuHashes;
	private PayuConfig payuConfig;
	/**
	 * Static, so it outlives any one instance; onCreate replaces it with PaymentDataStore's cache
	 * each time, and showPaymentOptions and hasActivePaymentOption read it.
	 */
	public static HashMap<String, String> paymentOptions = null;

	LinearLayout mobiOfferLayout, payuOfferLayout, buddyOfferLayout,
			olaOfferLayout;

	/**
	 * The launching intent; its TOTAL_FARE, TICKET_FARE, SERVICE_CHARGE, TICKET_TRANSACTION_ID and
	 * PAYMENT_URL extras feed every payment flow below.
	 */
	Intent paymentIntent;
	SharedPreferences preferences;
	AppUtils dialogUtils;
	/**
	 * Holds the ePaymentUpdationOutPut object from the last PrePaymentTask response; it is read
	 * only inside that task's onPostExecute.
	 */
	JSONObject updateOutput;

	Button payButton;

	SlidingMenu slidingMenu;
	ListFragment menuFragment;

	ImageView mobiRadio;
	ImageView otherBanksRadio;
	ImageView sbiRadio;
	ImageView payuRadio;
	ImageView paytmRadio;
	ImageView zipcashRadio;
	LinearLayout otherPaymentLayout;
	LinearLayout sbiWalletLayout;
	LinearLayout mobiWalletLayout;
	LinearLayout payuWalletLayout;
	LinearLayout paytmLayout;
	LinearLayout zipcashWalletLayout;
	LinearLayout walletOptionsLayout;
	LinearLayout aggregatorOptionLayout;

	TextView mobiOfferText;

	/**
	 * Selection flags that proceedWithPayment tests in a fixed order (Mobikwik, SBI, Zipcash,
	 * PayU, Paytm, other payments), so if several are true the first one in that order wins;
	 * showPaymentOptions presets the Paytm and other-payment flags.
	 */
	boolean isMobikwikFlow = false;
	boolean isSbiFlow = false;
	boolean isOtherPaymentFlow = false;
	boolean isPayuFlow = false;
	boolean isZipcashFlow = false;
	boolean isPaytmFlow = false;

	private ImageView backButton, backSlideButton;

	/**
	 * Sends the ePaymentUpdation request before the PayU flow can start. doInBackground makes a
	 * blocking SOAP call and keeps the raw reply in responseXml; onPostExecute runs on the UI
	 * thread, parses it and either calls startPayuMoneySdk or shows an error dialog whose OK
	 * button goes through ExitToHomeDialogListener.
	 */
	private class PrePaymentTask extends
			AsyncTask<Void, Void, String> {

		/**
		 * Filled by doInBackground and read by onPostExecute; the String that doInBackground
		 * returns is always empty and is not used.
		 */
		String responseXml;
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot leave the screen while the validation call is in
			// flight; every exit path of onPostExecute dismisses it.
			progressDialog = new ProgressDialog(TrainPaymentOptions.this);
			progressDialog.setTitle("Payment");
			progressDialog.setMessage("Validating....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		/** Escapes a value for use inside an XML attribute; null stays null. */
		private String escapeXml(String value) {
			return value == null ? null : TextUtils.htmlEncode(value);
		}

		@Override
		protected String doInBackground(Void... param) {

			// The insurance choice (default "N") is sent only when INSURANCE_FLAG is "Y" in any
			// case; otherwise the request always carries "N".
			String paymentFlag;
			if (preferences.getString("INSURANCE_FLAG", "N").equalsIgnoreCase(
					"Y")) {

				paymentFlag = preferences.getString("INSURANCE_CHOICE_SELECTED",
						"N");

			} else
				paymentFlag = "N";
			// The user's first name and email are decrypted from preferences, escaped and joined
			// with a "|" into the userPhone attribute. The transaction id, fare and service charge
			// are placed into their attributes exactly as they come from the intent.
			String inputXmlLoginRequest = "<?xml version=\"1.0\" encoding=\"utf-16\"?>"
					+ "<ePaymentUpdation clientIP=\"203.0.113.22\" "
					+ "transactionId=\""
					+ paymentIntent.getStringExtra("TICKET_TRANSACTION_ID")
					+ "\" "
					+ "paymentStatus=\"SUCCESS\" "
					+ "paymentGateWayName=\"PayuMoney\" "
					+ "paymentGateWayId=\"103\" "
					+ "responseType=\"JSON\" "
					+ "txnAmount=\""
					+ paymentIntent.getStringExtra("TOTAL_FARE")
					+ "\" "
					+ "userPhone=\""
					+ escapeXml(AesCrypto.decrypt(preferences.getString(
							"USER_FIRST_NAME", ""))) + "|"
					+ escapeXml(AesCrypto.decrypt(preferences.getString("USER_EMAIL", "")))
					+ "\" "
					+ "reOtp=\"N\" "
					+ "servicesCharge=\""
					+ paymentIntent.getStringExtra("SERVICE_CHARGE")
					+ "\" "
					+ "accountNumber=\"payum01\" "
					+ "InsurenceFlag=\""
					+ paymentFlag
					+ "\"/>";

			DebugLog.init();
			DebugLog.log("inputXmlLoginRequest : ", inputXmlLoginRequest);
			// Runs on the background thread because callService blocks; the namespace, endpoint
			// and method name all come from string resources.
			responseXml = SoapServiceClient.create(TrainPaymentOptions.this)
					.callService(
							inputXmlLoginRequest,
							getResources().getString(R.string.NAMESPACE),
							getResources().getString(R.string.URL_BOOKING),
							getResources().getString(
									R.string.METHODNAME_PRE_PAYMENT_API));
			DebugLog.log("inputXmlLoginResponse : ", responseXml);

			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (responseXml != null) {
					// The timeout marker is checked on the raw text before any JSON conversion is
					// tried, so a timed-out call gets the generic error message.
					if (responseXml.contains("ServiceIssueSocketTimeOut")) {
						dismissProgress();
						showErrorDialog(
								getResources().getString(
										R.string.ERROR_DIALOG_HEADER_PAYMENT),
								getResources().getString(
										R.string.ERROR_DIALOG_BOX_MESSAGE));
					} else {
						JSONObject eError = SoapServiceClient
								.create(TrainPaymentOptions.this)
								.toJsonObject(responseXml);
						if (eError != null) {
							JSONObject error;
							// When the reply carries an Error object, its errorDescription is
							// shown to the user. A JSONException while reading it is swallowed,
							// and the final dismissProgress still closes the dialog.
							if (eError.optJSONObject("Error") != null) {
								try {
									error = (JSONObject) eError.get("Error");
									dismissProgress();
									showErrorDialog(
											getResources()
													.getString(
															R.string.ERROR_DIALOG_HEADER_PAYMENT),
											error.get("errorDescription")
													.toString());
								} catch (JSONException exception) {
								}
							} else {
								if (responseXml != null) {
									// Converts the same responseXml a second time; only a non-null
									// conversion reaches the status check.
									JSONObject jSonFromSoap = SoapServiceClient
											.create(TrainPaymentOptions.this)
											.toJsonObject(responseXml);
									if (jSonFromSoap != null) {
										// get throws if ePaymentUpdationOutPut is missing, and the
										// cast fails if it is not an object; either case lands in
										// the outer catch and shows the generic error.
										updateOutput = (JSONObject) jSonFromSoap
												.get("ePaymentUpdationOutPut");
										if (isSuccessResponse(updateOutput)) {
											dismissProgress();
											DebugLog.init();
											DebugLog.log(" PAYU STARTED : ",
													"PAYU STARTED : ");
											payuHashes = new PayuHashes();

											// The HashMessage text from the reply is passed to
											// payuHashes. When the key is absent, an empty string
											// is passed instead, and startPayuMoneySdk later
											// copies whatever was stored into paymentParams.
											if (updateOutput.has("HashMessage")
													&& updateOutput
															.opt("HashMessage") != ""
													&& updateOutput
															.getString("HashMessage") != null) {
												payuHashes
														.a(updateOutput
																.get("HashMessage")
																.toString());
											} else {
												payuHashes.a("");
											}
											// Called only after a SUCCESS status, so paymentParams
											// and payuConfig from preparePaymentParams and
											// payuHashes from the lines above are all set.
											startPayuMoneySdk();
										} else {
											dismissProgress();
											showErrorDialog(
													getResources()
															.getString(
																	R.string.ERROR_DIALOG_HEADER_PAYMENT),
													getResources()
															.getString(
																	R.string.ERROR_DIALOG_BOX_MESSAGE));
										}
									} else {
										dismissProgress();
										showErrorDialog(
												getResources()
														.getString(
																R.string.ERROR_DIALOG_HEADER_PAYMENT),
												getResources()
														.getString(
																R.string.ERROR_DIALOG_BOX_MESSAGE));
									}
								} else {
									dismissProgress();
									showErrorDialog(
											getResources()
													.getString(
															R.string.ERROR_DIALOG_HEADER_PAYMENT),
											getResources()
													.getString(
															R.string.ERROR_DIALOG_BOX_MESSAGE));
								}
							}
						} else {
							dismissProgress();
							showErrorDialog(
									getResources().getString(
											R.string.ERROR_DIALOG_HEADER_PAYMENT),
									getResources().getString(
											R.string.ERROR_DIALOG_BOX_MESSAGE));

						}

					}
				} else {
					dismissProgress();
					showErrorDialog(
							getResources().getString(
									R.string.ERROR_DIALOG_HEADER_PAYMENT),
							getResources().getString(
									R.string.ERROR_DIALOG_BOX_MESSAGE));

				}
			} catch (Exception e) {
				dismissProgress();
				showErrorDialog(
						getResources().getString(
								R.string.ERROR_DIALOG_HEADER_PAYMENT),
						getResources().getString(
								R.string.ERROR_DIALOG_BOX_MESSAGE));
			}
			// Runs on every path, including ones that already dismissed the dialog; a second call
			// finds progressDialog null and does nothing.
			dismissProgress();
		}

		/**
		 * Swallows any failure from dismiss, for example when the activity window is already gone,
		 * and always clears the reference so that repeated calls do nothing.
		 */
		public void dismissProgress() {
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (IllegalArgumentException ex) {
			} catch (Exception e) {
			} finally {
				progressDialog = null;
			}
		}
	}

	/**
	 * Builds the PayU request from the key resource, the intent and the decrypted name and email,
	 * then starts PrePaymentTask. It must run before startPayuMoneySdk, which adds to the same
	 * paymentParams and payuConfig.
	 */
	private void preparePaymentParams() {
		paymentParams = new PaymentParams();
		payuConfig = new PayuConfig();
		paymentParams
				.b(getResources().getString(R.string.PAYU_KEY_PROD));
		// The amount charged is TOTAL_FARE plus insuranceAmount. For example, "450" with an
		// insurance of 10.0 gives 460.0, sent as "460.0". A missing or non-numeric TOTAL_FARE
		// throws here, before the task starts.
		double totalTicketFare = Double.parseDouble(paymentIntent
				.getStringExtra("TOTAL_FARE")) + insuranceAmount;
		paymentParams.d(String.valueOf(totalTicketFare));
		paymentParams.e("trainTicket");

		paymentParams.f(AesCrypto.decrypt(preferences.getString(
				"USER_FIRST_NAME", "")));
		paymentParams.g(AesCrypto.decrypt(preferences.getString("USER_EMAIL",
				"")));
		paymentParams.c(paymentIntent
				.getStringExtra("TICKET_TRANSACTION_ID"));
		paymentParams.h("https://payu.herokuapp.com/success");
		paymentParams.i("https://payu.herokuapp.com/failure");
		paymentParams.k("");
		paymentParams.l("");
		paymentParams.m("");
		paymentParams.n("");
		paymentParams.o("");
		payuConfig.a(0);

		// The task is started last, so its callback always finds paymentParams and payuConfig
		// already built.
		new PrePaymentTask().execute();

	}

	/**
	 * Completes paymentParams with the stored payuHashes value and a coupon access token (null
	 * becomes ""), then builds PostData. When postData.b() returns 0, payuConfig takes
	 * postData.a() and an SDK task starts behind a progress dialog that a(PayuResponse) dismisses.
	 * Otherwise postData.a() is shown as a toast and nothing else happens.
	 */
	private void startPayuMoneySdk() {
		paymentParams.j(payuHashes.a());
		String couponToken = com.payUMoney.sdk.CouponValidator.getInstance(this).getAccessToken();
		if (couponToken == null)
			couponToken = "";
		paymentParams.a(couponToken);
		com.payu.india.c.a_2 postDataBuilder = new com.payu.india.c.a_2(paymentParams,
				"PAYU_MONEY");
		PostData postData = postDataBuilder.a();
		if (postData.b() == 0) {
			payuConfig.a(0);
			payuConfig.a(postData.a());
			com.payUMoney.sdk.utils.NetworkUtils.showProgressDialog(this, "Loading Payu money", false);
			new com.payu.india.d.a_2(this).execute(payuConfig);
		} else {
			Toast.makeText(this, postData.a(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * On a first start (state null), a new SliderFragment is committed into menu_frame. After
	 * recreation, the fragment the FragmentManager restored is reused, so no second copy is added.
	 * The menu takes two thirds of the screen width, and the custom header wires logo, back and
	 * slide buttons to their listeners.
	 */
	public void setupSlidingMenu(Bundle state) {
		setBehindContentView(R.layout.menu_frame);
		if (state == null) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			menuFragment = (ListFragment) new SliderFragment();
			transaction.replace(R.id.menu_frame, menuFragment);
			transaction.commit();
		} else {
			menuFragment = (ListFragment) getFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.setBehindWidth(AppUtils
				.getTwoThirdsWidth(TrainPaymentOptions.this));
		slidingMenu.setTouchModeAbove(1);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		setSlidingActionBarEnabled(false);

		ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(header);
		actionBar.show();
		backButton = (ImageView) header.findViewById(R.id.BTN_BACK);
		backSlideButton = (ImageView) header.findViewById(R.id.BTN_BACK_SLIDE);
		ImageView LOGO = (ImageView) header.findViewById(R.id.LOGO);
		LOGO.setOnClickListener(new LogoClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		backSlideButton.setOnClickListener(new OptionsClickListener(this));

		TextView txtHeader = (TextView) header.findViewById(R.id.TXT_HEADER);
		txtHeader.setText("Payment");
	}

	/**
	 * Callback from the task started in startPayuMoneySdk. It dismisses that task's progress
	 * dialog and parses response.b() as JSON. It starts the payment only when response.c() is true
	 * and the status is not "-1", passing the whole JSON text under the "payUBizz" key. A
	 * JSONException is only printed, and the user sees nothing.
	 */
	@Override
	public void a(PayuResponse response) {
		com.payUMoney.sdk.utils.NetworkUtils.dismissProgressDialog();
		try {
			JSONObject payuResponse = new JSONObject(response.b());
			if (response.c()
					&& !payuResponse.getString("status").contentEquals("-1")) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("payUBizz", payuResponse.toString());
				com.payUMoney.sdk.CouponValidator.startPayment(this, params);
			} else {
				Toast.makeText(this,
						"Opps something went wrong: " + response.a().a(),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void openUrl(String url) {

		String httpString = "http://";
		String httpsString = "https://";
		if (!(url.startsWith(httpString) || url.startsWith(httpsString))) {
			url = httpString + url;
		}
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * @param aTitle
	 *            : Dialog box title
	 * @param aError
	 *            : Error string
	 * @description : Error dialog box
	 */

	public void showErrorDialog(String aTitle, String aError) {

		// The OK button ends in ExitToHomeDialogListener, so every error shown through here leads
		// away from this screen.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(aTitle);
		alert.setMessage(aError).setPositiveButton("OK",
				new ExitToHomeDialogListener(this));
		AppUtils.showStyledDialog(alert);

	}

	/**
	 * @param paymentOptions
	 *            : HashMap for all payment options
	 * @return true if any wallet option is enabled
	 */
	public boolean hasActivePaymentOption(HashMap<String, String> paymentOptions) {

		// Only the four wallet keys count, matched in any case; PAYTM and OTHERPAYMENTS do not. A
		// value counts when it contains "true" anywhere, so "true-Y-..." qualifies. An empty map
		// gives false, and a null map throws.
		boolean available = false;
		for (Map.Entry<String, String> e : paymentOptions.entrySet()) {

			if (e.getKey().equalsIgnoreCase("IS_SBI_BUDDY_ONLINE")
					&& e.getValue().contains("true")) {
				available = true;
			}

			if (e.getKey().equalsIgnoreCase("PAYU")
					&& e.getValue().contains("true")) {
				available = true;
			}

			if (e.getKey().equalsIgnoreCase("MOBIKWIK_STATUS")
					&& e.getValue().contains("true")) {
				available = true;
			}

			if (e.getKey().equalsIgnoreCase("ZIPCASH")
					&& e.getValue().contains("true")) {
				available = true;
			}

		}
		return available;
	}

	/** Returns true when the response status is SUCCESS. */
	public boolean isSuccessResponse(JSONObject responseOfConfirmTransaction) {
		// Returns false when status is missing or cannot be read as a string; otherwise it
		// compares to SUCCESS in any case, so "success" also passes.
		boolean isSuccessfullySent = false;
		try {
			if (responseOfConfirmTransaction.has("status")) {
				String responseStatus = responseOfConfirmTransaction.getString(
						"status").toString();
				if (responseStatus.equalsIgnoreCase("SUCCESS")) {
					isSuccessfullySent = true;
				}
			}
		} catch (JSONException jEx) {
		}
		return isSuccessfullySent;
	}

	/** function to show Banks Declined Alert Box */

	public void showDeclinedDialog(String declinedMsg) {

		// The caller's message is appended after a fixed declined text. The Ok button is handled
		// by PaymentOptionsDeclinedDialogListener.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Payment");
		alert.setMessage(
				"Payment is declined.\nWe are redirecting you to planner screen.\n"
						+ declinedMsg).setCancelable(true)
				.setPositiveButton("Ok", new PaymentOptionsDeclinedDialogListener(this));
		AppUtils.showStyledDialog(alert);

	}

	/**
	 * Must run after setContentView in onCreate, because every lookup searches the inflated
	 * payment_option layout. The pay button label shows TOTAL_FARE as given, for example "PAY Rs.
	 * 460"; if the extra is absent, it shows "PAY Rs. null".
	 */
	public void findViews() {

		walletOptionsLayout = (LinearLayout) findViewById(R.id.WALLET_OPTIONS_LAYOUT);
		aggregatorOptionLayout = (LinearLayout) findViewById(R.id.ALL_AGGREGATOR_OPTION_LAYOUT);

		sbiRadio = (ImageView) findViewById(R.id.RDO_SBI);
		sbiWalletLayout = (LinearLayout) findViewById(R.id.SBI_WALLET_OPTION_LAYOUT);
		payuRadio = (ImageView) findViewById(R.id.RDO_PAYU);
		payuWalletLayout = (LinearLayout) findViewById(R.id.PAYU_WALLET_OPTION_LAYOUT);
		mobiRadio = (ImageView) findViewById(R.id.RDO_MOBI);
		mobiWalletLayout = (LinearLayout) findViewById(R.id.MOBI_WALLET_LAYOUT);
		paytmRadio = (ImageView) findViewById(R.id.RDO_PAYTM);
		paytmLayout = (LinearLayout) findViewById(R.id.PAYTM_OPTION_LAYOUT);
		zipcashRadio = (ImageView) findViewById(R.id.RDO_ZIPCASH);
		zipcashWalletLayout = (LinearLayout) findViewById(R.id.ZIPCASH_WALLET_OPTION_LAYOUT);
		otherBanksRadio = (ImageView) findViewById(R.id.RDO_OTHER_BANKS);
		otherPaymentLayout = (LinearLayout) findViewById(R.id.OTHER_PAYMENT_LAYOUT);
		payButton = (Button) findViewById(R.id.BTN_PAY);

		payButton.setText("PAY Rs. " + paymentIntent
				.getStringExtra("TOTAL_FARE"));

		mobiOfferText = (TextView) findViewById(R.id.MOBI_OFFER_TEXT);
		payuOfferText = (TextView) findViewById(R.id.PAYU_OFFER_TEXT);
		buddyOfferText = (TextView) findViewById(R.id.BUDDY_OFFER_TEXT);
		olaOfferText = (TextView) findViewById(R.id.OLA_OFFER_TEXT);

		mobiOfferLayout = (LinearLayout) findViewById(R.id.MOBI_OFFER_LAYOUT);
		payuOfferLayout = (LinearLayout) findViewById(R.id.PAYU_OFFER_LAYOUT);
		buddyOfferLayout = (LinearLayout) findViewById(R.id.BUDDY_OFFER_LAYOUT);
		olaOfferLayout = (LinearLayout) findViewById(R.id.OLA_OFFER_LAYOUT);

	}

	/**
	 * For each wallet key, a value containing "true" shows that wallet row and any other value
	 * hides it; a key that is absent leaves the row as inflated. The offer part is read by
	 * splitting on "-": "true-Y-10-Get cashback" gives ["true","Y","10","Get cashback"], and
	 * arr[3] is shown. Because of that split, offer text that itself contains a hyphen is cut at
	 * the first one. Any exception skips all remaining steps and is only logged.
	 */
	public void showPaymentOptions() {

		String value = "";

		try {

			// Mobikwik Start
			if (paymentOptions.containsKey("MOBIKWIK_STATUS")) {
				if (paymentOptions.get("MOBIKWIK_STATUS").toString()
						.contains("true")) {

					mobiWalletLayout.setVisibility(View.VISIBLE);
					String paistedStringForOfferAvailable = paymentOptions.get(
							"MOBIKWIK_STATUS").toString();

					// offer format: <flag>-Y-<...>-<offer text>
					if (paistedStringForOfferAvailable.contains("-Y-")
							|| paistedStringForOfferAvailable.contains("-y-")) {
						String arr[] = paymentOptions.get("MOBIKWIK_STATUS")
								.toString().split("-");
						if (arr[1].toString().equalsIgnoreCase("Y")
								&& arr.length > 3) {
							mobiOfferLayout.setVisibility(View.VISIBLE);
							value = arr[3].toString();
							mobiOfferText.setText(value);
							mobiOfferLayout
									.setOnClickListener(new MobikwikOfferClickListener(this, arr));

						} else {
							mobiOfferLayout.setVisibility(View.INVISIBLE);
						}
					}

					else {
						mobiOfferLayout.setVisibility(View.INVISIBLE);
					}

				} else {
					mobiWalletLayout.setVisibility(View.GONE);
				}
			}
			// Mobikwik End

			// SBI Start

			if (paymentOptions.containsKey("IS_SBI_BUDDY_ONLINE")) {

				if (paymentOptions.get("IS_SBI_BUDDY_ONLINE").toString()
						.contains("true")) {

					sbiWalletLayout.setVisibility(View.VISIBLE);
					String paistedStringForOfferAvailable = paymentOptions.get(
							"IS_SBI_BUDDY_ONLINE").toString();

					if (paistedStringForOfferAvailable.contains("-Y-")
							|| paistedStringForOfferAvailable.contains("-y-")) {
						String arr[] = paymentOptions.get("IS_SBI_BUDDY_ONLINE")
								.toString().split("-");
						if (arr[1].toString().equalsIgnoreCase("Y")
								&& arr.length > 3) {
							buddyOfferLayout.setVisibility(View.VISIBLE);
							value = arr[3].toString();
							buddyOfferText.setText(value);
							buddyOfferLayout
									.setOnClickListener(new SbiBuddyOfferTapListener(this , arr));

						} else {
							buddyOfferLayout.setVisibility(View.INVISIBLE);
						}
					}

					else {
						buddyOfferLayout.setVisibility(View.INVISIBLE);
					}

				} else {
					sbiWalletLayout.setVisibility(View.GONE);
				}
			}
			// SBI End

			if (paymentOptions.containsKey("PAYU")) {
				if (paymentOptions.get("PAYU").toString().contains("true")) {

					payuWalletLayout.setVisibility(View.VISIBLE);
					String paistedStringForOfferAvailable = paymentOptions.get(
							"PAYU").toString();

					if (paistedStringForOfferAvailable.contains("-Y-")
							|| paistedStringForOfferAvailable.contains("-y-")) {
						String arr[] = paymentOptions.get("PAYU").toString()
								.split("-");
						if (arr[1].toString().equalsIgnoreCase("Y")
								&& arr.length > 3) {
							payuOfferLayout.setVisibility(View.VISIBLE);
							value = arr[3].toString();
							payuOfferText.setText(value);
							payuOfferLayout
									.setOnClickListener(new PayuOfferClickListener(this , arr));

						} else {
							payuOfferLayout.setVisibility(View.INVISIBLE);
						}
					}

					else {
						payuOfferLayout.setVisibility(View.INVISIBLE);
					}

				} else {
					payuWalletLayout.setVisibility(View.GONE);
				}
			}
			// Payu End

			if (paymentOptions.containsKey("ZIPCASH")) {
				if (paymentOptions.get("ZIPCASH").toString().contains("true")) {
					zipcashWalletLayout.setVisibility(View.VISIBLE);
					String paistedStringForOfferAvailable = paymentOptions.get(
							"ZIPCASH").toString();

					if (paistedStringForOfferAvailable.contains("-Y-")
							|| paistedStringForOfferAvailable.contains("-y-")) {
						String arr[] = paymentOptions.get("ZIPCASH")
								.toString().split("-");
						if (arr[1].toString().equalsIgnoreCase("Y")
								&& arr.length > 3) {
							olaOfferLayout.setVisibility(View.VISIBLE);
							value = arr[3].toString();
							olaOfferText.setText(value);
							olaOfferLayout
									.setOnClickListener(new ZipcashOfferClickListener(this,arr));

						} else {
							olaOfferLayout.setVisibility(View.INVISIBLE);
						}
					}

					else {
						olaOfferLayout.setVisibility(View.INVISIBLE);
					}

				} else {
					zipcashWalletLayout.setVisibility(View.GONE);
				}
			}

			// The wallet container follows hasActivePaymentOption, which sees the same four keys
			// as the blocks above; it is hidden if none of them contains "true".
			if (hasActivePaymentOption(paymentOptions)) {

				walletOptionsLayout.setVisibility(View.VISIBLE);
			} else {
				walletOptionsLayout.setVisibility(View.GONE);
			}

			// PAYTM Start
			if (paymentOptions.containsKey("PAYTM")
					&& paymentOptions.get("PAYTM").toString().contains("true")) {

				paytmLayout.setVisibility(View.VISIBLE);
				isOtherPaymentFlow = false;
				otherBanksRadio
						.setImageResource(R.drawable.radio_unchecked_w);
				isPaytmFlow = true;
				paytmRadio.setImageResource(R.drawable.radio_checked_w);

			} else {
				paytmLayout.setVisibility(View.GONE);

				if (paymentOptions.containsKey("OTHERPAYMENTS")) {
					if (paymentOptions.get("OTHERPAYMENTS").toString()
							.contains("true")) {
						isOtherPaymentFlow = true;
						otherBanksRadio
								.setImageResource(R.drawable.radio_checked_w);
					}
				}
				isPaytmFlow = false;
				paytmRadio.setImageResource(R.drawable.radio_unchecked_w);
			}
			// Paytm end

			// OTHER PAYMENT
			if (paymentOptions.containsKey("OTHERPAYMENTS")) {
				if (paymentOptions.get("OTHERPAYMENTS").toString()
						.contains("true")) {

					otherPaymentLayout.setVisibility(View.VISIBLE);

				} else {
					otherPaymentLayout.setVisibility(View.GONE);
				}
			} else {
				otherPaymentLayout.setVisibility(View.GONE);
			}

			// The aggregator section depends only on whether either key is present, not on its
			// value, so "PAYTM"="false" still shows the section with both rows hidden.
			if (paymentOptions.containsKey("OTHERPAYMENTS")
					|| paymentOptions.containsKey("PAYTM")) {
				aggregatorOptionLayout.setVisibility(View.VISIBLE);
			} else {
				aggregatorOptionLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.init();
			DebugLog.log("Exception in showPaymentOptions ", " :::::::::::::::::::::::::::::::::::: ");
		}

	}

	/**
	 * Starts the flow for the first true selection flag. The three wallet flows require a
	 * non-empty TICKET_TRANSACTION_ID; they forward the fare, service charge and transaction id to
	 * their activity and finish this screen. Otherwise they only show a toast. The PayU flow stays
	 * here and continues asynchronously. With no flag set, a toast asks for a choice.
	 */
	public void proceedWithPayment() {
		if (isMobikwikFlow) {

			if (paymentIntent.getStringExtra("TICKET_TRANSACTION_ID") != null
					&& !paymentIntent.getStringExtra("TICKET_TRANSACTION_ID")
							.equalsIgnoreCase("")) {
				Intent intent = new Intent(this, MobUserExistActivity.class);
				intent.putExtra("TICKET_FARE",
						paymentIntent.getStringExtra("TICKET_FARE"));
				intent.putExtra("SERVICE_CHARGE",
						paymentIntent.getStringExtra("SERVICE_CHARGE"));
				intent.putExtra("TICKET_TRANSACTION_ID",
						paymentIntent.getStringExtra("TICKET_TRANSACTION_ID"));
				startActivity(intent);
				finish();
			} else
				AppUtils.showToast(this,
						"There might be some issue.. Please continue with Other option.");

		} else if (isSbiFlow) {
			if (paymentIntent.getStringExtra("TICKET_TRANSACTION_ID") != null
					&& !paymentIntent.getStringExtra("TICKET_TRANSACTION_ID")
							.equalsIgnoreCase("")) {
				Intent intent = new Intent(this, SbiWalletActivity.class);

				intent.putExtra("TICKET_FARE",
						paymentIntent.getStringExtra("TICKET_FARE"));
				intent.putExtra("SERVICE_CHARGE",
						paymentIntent.getStringExtra("SERVICE_CHARGE"));
				intent.putExtra("TICKET_TRANSACTION_ID",
						paymentIntent.getStringExtra("TICKET_TRANSACTION_ID"));

				startActivity(intent);
				finish();
			} else
				AppUtils.showToast(this,
						"There might be some issue.. Please continue with Other option.");

		} else if (isZipcashFlow) {

			if (paymentIntent.getStringExtra("TICKET_TRANSACTION_ID") != null
					&& !paymentIntent.getStringExtra("TICKET_TRANSACTION_ID")
							.equalsIgnoreCase("")) {
				Intent intent = new Intent(this, ZcWalletActivity.class);

				intent.putExtra("TICKET_FARE",
						paymentIntent.getStringExtra("TICKET_FARE"));
				intent.putExtra("SERVICE_CHARGE",
						paymentIntent.getStringExtra("SERVICE_CHARGE"));
				intent.putExtra("TICKET_TRANSACTION_ID",
						paymentIntent.getStringExtra("TICKET_TRANSACTION_ID"));

				startActivity(intent);
				finish();
			} else
				AppUtils.showToast(this,
						"There might be some issue.. Please continue with Other option.");

		} else if (isPayuFlow) {

			// Unlike the other flows, this screen stays open, because the PayU results come back
			// to a(PayuResponse) and onActivityResult.
			preparePaymentParams();

		} else if (isPaytmFlow) {

			// This activity is passed twice, in the first and last arguments, with the transaction
			// id, ticket fare and service charge between them.
			new PaymentTask(this,
					paymentIntent.getStringExtra("TICKET_TRANSACTION_ID"),
					paymentIntent.getStringExtra("TICKET_FARE"),
					paymentIntent.getStringExtra("SERVICE_CHARGE"), this)
					.execute();

		} else if (isOtherPaymentFlow) {

			DebugLog.init();
			DebugLog.log("paymentGateway : ",
					paymentIntent.getStringExtra("PAYMENT_URL"));

			// The web payment screen gets only PAYMENT_URL, and this screen finishes with a slide
			// animation.
			Intent intent = new Intent(this, WebPayment.class);
			intent.putExtra("PAYMENT_URL",
					paymentIntent.getStringExtra("PAYMENT_URL"));

			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			finish();
		} else {

			// The pay button is made visible again so the user can retry after choosing a mode.
			payButton.setVisibility(View.VISIBLE);
			Toast.makeText(this, "Please select a payment mode.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles only request codes 100 and 3 and ignores every other result. A null intent, an empty
	 * payu_response or a reply that cannot be parsed all show the same "Could not receive data
	 * from bank" message, and a non-success status shows the reply's message.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100 || requestCode == 3) {
			if (data != null) {
				if ((data.getStringExtra("payu_response") != null)
						&& (!data.getStringExtra("payu_response")
								.equalsIgnoreCase(""))) {
					JSONObject returnResponse = SoapServiceClient.create(this)
							.toJsonObject(data.getStringExtra("payu_response"));
					if (returnResponse != null) {
						if (returnResponse.optString("status").toString()
								.equalsIgnoreCase("success")) {

							// The expected amount is TICKET_FARE plus SERVICE_CHARGE plus
							// insuranceAmount; a missing or non-numeric extra throws here.
							double lDblAppFare = Double
									.parseDouble(paymentIntent
											.getStringExtra("TICKET_FARE"))
									+ Double.parseDouble(paymentIntent
											.getStringExtra("SERVICE_CHARGE"))
									+ insuranceAmount;
							double lDblPayUFare = Double
									.parseDouble(returnResponse.optString("amount"));
							DebugLog.init();
							DebugLog.log("lDblAppFare", ""+lDblAppFare);
							DebugLog.log("lDblPayUFare", ""+lDblPayUFare);

							// Both amounts are compared as whole hundredths, so that tiny
							// floating-point differences do not decide the result. For example,
							// 440.0 + 20.0 + 10.0 = 470.0 gives 47000, and "470.00" from the reply
							// also gives 47000, so the ticket is generated. "469.99" gives 46999
							// and the fare mismatch dialog is shown.
							if (Math.round(lDblAppFare * 100) == Math.round(lDblPayUFare * 100)) {
								// The PayU txnid and bank_ref_num from the reply are passed with
								// the intent values and the decrypted email.
								new TicketGenerationTask(
										this,
										this,
										paymentIntent
												.getStringExtra("TICKET_TRANSACTION_ID"),
										paymentIntent
												.getStringExtra("TICKET_FARE"),
										paymentIntent
												.getStringExtra("SERVICE_CHARGE"),
										AesCrypto.decrypt(preferences
												.getString("USER_EMAIL", "")),
										returnResponse.optString("txnid"),
										returnResponse.optString("bank_ref_num"),
										true).execute();
							} else {
								showDeclinedDialog("There is mismatch in fare.");
							}
						} else {
							showDeclinedDialog(returnResponse.optString(
									"message").toString());
						}
					} else {
						showDeclinedDialog("Could not receive data from bank");
					}
				} else {
					showDeclinedDialog("Could not receive data from bank");
				}
			} else {
				showDeclinedDialog("Could not receive data from bank");
			}
		}
	}

	/**
	 * Replaces the default back action with a confirmation. YES goes to
	 * ReturnHomeTransitionDialogListener and NO to CancelOptionsDialogListener, so back never
	 * closes the screen directly.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Payment");
		alert.setMessage(
				"Do you want to leave this page? We will redirect you to planner page.")
				.setCancelable(true)
				.setPositiveButton("YES", new ReturnHomeTransitionDialogListener(this))
				.setNegativeButton("NO", new CancelOptionsDialogListener(this));
		AppUtils.showStyledDialog(alert);
	}

	/**
	 * Set in onCreate and added to the charged amount in preparePaymentParams and to the expected
	 * amount in onActivityResult; it stays 0 unless both insurance preferences are "Y".
	 */
	double insuranceAmount = 0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_option);
		// The order matters: the map and intent must be loaded before findViews and
		// showPaymentOptions read them, and findViews must fill the view fields before
		// showPaymentOptions and the listener setup below use them.
		paymentOptions = PaymentDataStore.getInstance().getCache();
		paymentIntent = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		dialogUtils = new AppUtils(this);
		setupSlidingMenu(savedInstanceState);
		findViews();
		showPaymentOptions();

		// A non-numeric INSURANCE_AMOUNT throws here and stops onCreate, which then never reaches
		// the listener setup.
		if (preferences.getString("INSURANCE_FLAG", "N").equalsIgnoreCase("Y")
				&& preferences.getString("INSURANCE_CHOICE_SELECTED", "N")
						.equalsIgnoreCase("Y"))
			insuranceAmount = Double.parseDouble(preferences.getString(
					"INSURANCE_AMOUNT", "0"));
		else
			insuranceAmount = 0f;


		// Each radio gets its own listener built with this activity; the pay button's listener is
		// attached last.
		mobiRadio.setOnClickListener(new PaymentOptionSelectListener(this));

		sbiRadio.setOnClickListener(new PaymentOptionsSbiRadioClickListener(this));

		payuRadio.setOnClickListener(new PaymentOptionsPayuRadioClickListener(this));

		paytmRadio.setOnClickListener(new PaymentOptionsPaytmRadioClickListener(this));

		zipcashRadio.setOnClickListener(new PaymentOptionsZipcashRadioClickListener(this));

		otherBanksRadio.setOnClickListener(new PaymentOptionsOtherBanksRadioClickListener(this));


		payButton.setOnClickListener(new PaymentOptionsPayClickListener(this));

	}

}
