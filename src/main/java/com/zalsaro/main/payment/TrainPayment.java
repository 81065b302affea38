/*
 * Shows a train booking summary with a captcha check, then hands off to a payment options screen.
 * onCreate takes the launching intent and the default shared preferences, sets up the sliding menu
 * and a custom action bar, binds views, builds the terms link text and fills the summary.
 * populateFields also builds paymentUrl, which openPaymentOptions later forwards along with the
 * booking extras. validateAndProceed checks the captcha and connectivity, then shows a fare
 * confirmation dialog or opens the payment options directly, depending on preference flags.
 */
package com.zalsaro.main.payment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.security.SecureRandom;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.R;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class TrainPayment extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

	SlidingMenu slidingMenu;
	ListFragment menuFragment;
	/**
	 * Default shared preferences. Several views and branches below depend on the stored flags, so
	 * this must be assigned before bindViews, setupTermsLinks or populateFields run.
	 */
	SharedPreferences prefs;
	TextView trainNameText, fromToText, dateText, fareAmountText, trainClassText,
			quotaText, statusText, captchaText, totalFareText, boardingText, ticketFareText,
			serviceTaxText, adultCountText, childCountText, toTimingText, termsText, childText;
	EditText captchaInput, emailInput;
	Button bookButton;
	AppUtils appUtils;
	/**
	 * The intent that started this activity. Its string and int extras supply the fares, counts
	 * and ticket identifiers, which are both displayed and forwarded.
	 */
	Intent bookingIntent;
	private ImageView backButton;
	private ImageView slideButton;
	private LinearLayout insuranceLayout;
	/**
	 * Created and committed only in onRadioButtonClicked, each time a choice is made.
	 */
	private SharedPreferences.Editor prefsEditor = null;
	/**
	 * Assigned only in populateFields and read in openPaymentOptions, so it stays null until
	 * populateFields has run.
	 */
	private String paymentUrl;
	private EasyTracker analytics = null;
	/**
	 * Set to true when either insurance radio button is clicked while checked, and never set back
	 * to false in this class.
	 */
	boolean radioChecked = false;

	/**
	 * Builds the string one character at a time, each drawn uniformly by SecureRandom from 26
	 * lowercase letters and 10 digits. A length of 6 gives strings such as six mixed letters and
	 * digits, and a length of 0 or less returns an empty string.
	 */
	public static String generateCaptcha(int length) {
		String alphabets = "abcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();

		String num = "";
		for (int i = 0; i < length; ++i) {
			num += alphabets
					.charAt(random.nextInt(alphabets.length()));
		}

		return num;
	}

	public void setupSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(R.layout.menu_frame);

		// On a fresh start a new SliderFragment is placed in the menu frame. After recreation the
		// fragment manager has already restored it, so the existing instance is looked up instead
		// of adding a second one.
		if (savedInstanceState == null) {

			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();

			menuFragment = new SliderFragment();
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
		// The behind view's width comes from AppUtils.getTwoThirdsWidth, computed from this
		// activity at setup time.
		slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		slidingMenu.setTouchModeAbove(1);

		getActionBar().setDisplayHomeAsUpEnabled(false);

		setSlidingActionBarEnabled(false);

		// customize the action bar
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent because it is installed as the action bar's custom view below,
		// with the home, title and logo displays turned off.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.header, null);

		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		bar.setCustomView(v);
		bar.show();

		backButton = (ImageView) v.findViewById(R.id.BTN_BACK);
		slideButton = (ImageView) v.findViewById(R.id.BTN_BACK_SLIDE);

		ImageView logoView = (ImageView) v.findViewById(R.id.LOGO);

		// The logo, back and slide images each get their own listener, built with this activity.
		logoView.setOnClickListener(new TrainPaymentLogoMenuToggleClickListener(this));

		backButton.setOnClickListener(new TrainPaymentBackMenuToggleClickListener(this));

		slideButton.setOnClickListener(new TrainPaymentClickListener(this));

		TextView headerView = (TextView) v.findViewById(R.id.TXT_HEADER);
		headerView.setText("Payment");
	}

	/**
	 * Reads the displayed captcha and the user's entry, both trimmed, and compares them
	 * case-sensitively. On a match with network available, the branch order matters: the BUS_FLAG
	 * "S" dialog is checked before the premium dynamic train dialog, and only when neither applies
	 * does it go straight to payment options.
	 */
	public void validateAndProceed() {

		String captchaValue = captchaText.getText().toString().trim();
		String inCaptchaValue = captchaInput.getText().toString().trim();

		if (captchaValue.equals(inCaptchaValue)) {
			if (appUtils.isNetworkAvailable()) {

				if(prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")){

					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
					dlgAlert.setTitle("Suvidha Train");
					dlgAlert.setMessage("TOTAL FARE : \u20b9"
							+ bookingIntent.getStringExtra("TOTAL_FARE")
							+ System.getProperty("line.separator")
							+ "Suvidha Train, please check the fare amount before proceeding for booking"
							+ System.getProperty("line.separator")
							+ "Do you wish to continue?")
							.setCancelable(true)
							.setPositiveButton("YES",
									new ConfirmDialogListener(this))
									.setNegativeButton("NO",
											new DismissDialogListener(this));
					AppUtils.showStyledDialog(dlgAlert);	  

				}else 
					if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") && prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y")){

						AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
						dlgAlert.setTitle("Premium Special Train");
						dlgAlert.setMessage("TOTAL FARE : \u20b9"
								+ bookingIntent.getStringExtra("TOTAL_FARE")
								+ System.getProperty("line.separator")
								+ "Please check the fare as cancellation is NOT permitted in Premium Special Train."
								+ System.getProperty("line.separator")
								+ "Do you wish to continue?")
								.setCancelable(true)
								.setPositiveButton("YES",
										new PremiumTrainConfirmDialogListener(this))
										.setNegativeButton("NO",
												new CloseDialogListener(this));
						AppUtils.showStyledDialog(dlgAlert);

					}else{

						openPaymentOptions();
					}

			} else {
				AppUtils.showToast(this, "Please connect to Internet.");
			}
		} else {
			// On a mismatch a fresh 6-character captcha replaces the old one and the input is
			// cleared, so every failed try needs the new code.
			captchaText.setText(generateCaptcha(6));
			captchaInput.setText("");
			AppUtils.showToast(this, "Invalid Captcha.");
		}
		// Show the fare description for Suvidha trains
		if(prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S") && !bookingIntent.getStringExtra("BUS_FLAG_FARE_DESC").toString().trim().equalsIgnoreCase("")){		

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage(bookingIntent.getStringExtra("BUS_FLAG_FARE_DESC"))
			.setCancelable(true)
			.setPositiveButton("OK",
					new NegativeDialogListener(this))
					.setNegativeButton("Replan",
							new GoHomeDialogListener(this));
			AlertDialog alert = builder.create();
			// Cancelling is turned off on the created dialog, which overrides the
			// setCancelable(true) on the builder. The user must pick OK or Replan, and the dialog
			// is placed at the bottom of the screen.
			alert.setCancelable(false);
			Window window = alert.getWindow();
			window.setGravity(Gravity.BOTTOM);
			alert.show();

		}
	}

	/**
	 * Copies the booking extras one by one into an intent for TrainPaymentOptions and adds the
	 * paymentUrl built in populateFields. It then finishes this activity so it is not left on the
	 * back stack.
	 */
	public void openPaymentOptions() {

		Intent paymentOptions = new Intent(this, TrainPaymentOptions.class);

		paymentOptions.putExtra("TICKET_FARE",
				bookingIntent.getStringExtra("TICKET_FARE"));
		paymentOptions.putExtra("SERVICE_CHARGE",
				bookingIntent.getStringExtra("SERVICE_CHARGE"));
		paymentOptions.putExtra("TICKET_TRANSACTION_ID",
				bookingIntent.getStringExtra("TICKET_TRANSACTION_ID"));
		paymentOptions.putExtra("PAYMENT_URL", this.paymentUrl);
		paymentOptions.putExtra("GOOGLE_CARD_FLAG",
				bookingIntent.getStringExtra("GOOGLE_CARD_FLAG"));
		paymentOptions.putExtra("ARP_DAYS",
				bookingIntent.getStringExtra("ARP_DAYS"));
		paymentOptions.putExtra("AVAIL_DETAIL",
				bookingIntent.getStringExtra("AVAIL_DETAIL"));
		paymentOptions.putExtra("TOTAL_FARE",
				bookingIntent.getStringExtra("TOTAL_FARE"));
		paymentOptions.putExtra("OPRT_TXT_ID",
				bookingIntent.getStringExtra("OPRT_TXT_ID"));
		paymentOptions.putExtra("TICKET_N0",
				bookingIntent.getStringExtra("TICKET_N0"));

		// The counts are carried as ints, with 0 when missing, while every other forwarded value
		// is a string extra.
		paymentOptions.putExtra("CHILD_COUNT",
				bookingIntent.getIntExtra("CHILD_COUNT", 0));
		paymentOptions.putExtra("ADULT_COUNT",
				bookingIntent.getIntExtra("ADULT_COUNT", 0));

		paymentOptions.putExtra("AUTO_UPGRADE",
				bookingIntent.getStringExtra("AUTO_UPGRADE"));
		paymentOptions.putExtra("NEW_AVAILABILITY_DETAIL",
				bookingIntent.getStringExtra("NEW_AVAILABILITY_DETAIL"));
		paymentOptions.putExtra("BUS_FLAG_FARE_DESC",
				bookingIntent.getStringExtra("BUS_FLAG_FARE_DESC"));

		startActivity(paymentOptions);
		this.finish();
	}

	public void bindViews() {

		trainNameText = (TextView) this.findViewById(R.id.TRAIN_NAME_NO);
		fromToText = (TextView) this.findViewById(R.id.FROM_TO_TIMIMG);
		toTimingText = (TextView) this.findViewById(R.id.TO_TIMING);
		dateText = (TextView) this.findViewById(R.id.TXT_DATE);
		fareAmountText = (TextView) this.findViewById(R.id.TXT_FARE_AMOUNT);
		trainClassText = (TextView) this.findViewById(R.id.TXT_TRAIN_CLASS);
		quotaText = (TextView) this.findViewById(R.id.TXT_TRAIN_QUOTA);
		statusText = (TextView) this.findViewById(R.id.TXT_TRAIN_STATUS);
		captchaText = (TextView) this.findViewById(R.id.TXT_CAPTCHA);
		// A new captcha is generated each time the views are bound, so recreating the activity
		// shows a different code.
		captchaText.setText(generateCaptcha(6));
		captchaInput = (EditText) this.findViewById(R.id.ET_CAPTCHA_TEXT);
		emailInput = (EditText) this.findViewById(R.id.ET_USER_EMAIL);
		totalFareText = (TextView) this.findViewById(R.id.TXT_TOTAL_FARE_AMOUNT);
		ticketFareText = (TextView) this.findViewById(R.id.TXT_TOTAL_TICKET_FARE_AMOUNT);
		serviceTaxText = (TextView) this.findViewById(R.id.TXT_SERVICE_TAX_AMOUNT);
		adultCountText = (TextView) this.findViewById(R.id.TXT_ADULT_COUNT);
		childCountText = (TextView) this.findViewById(R.id.TXT_CHILD_COUNT);
		childText = (TextView) this.findViewById(R.id.TXT_CHILD);

		boardingText = (TextView) this.findViewById(R.id.BOARDING_POINT);

		bookButton = (Button) this.findViewById(R.id.BTN_BOOK_TICKET);

		insuranceLayout = (LinearLayout) this.findViewById(R.id.INSURANCE_LAYOUT);

		// The insurance section is shown only when INSURANCE_FLAG is "Y", compared without regard
		// to case. Any other value or a missing key hides it.
		if (prefs.getString("INSURANCE_FLAG", "N").equalsIgnoreCase("Y")) {
			insuranceLayout.setVisibility(View.VISIBLE);
		} else {
			insuranceLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the acceptance sentence with clickable spans, and LinkMovementMethod makes those
	 * spans respond to taps. The fixed offsets point into the literal sentences, with 55 at the
	 * start of the first Terms & Conditions phrase and 88 to 106 on the insurance one, so they
	 * must be recomputed if the wording changes.
	 */
	public void setupTermsLinks() {
		termsText = (TextView) this.findViewById(R.id.ACCEPT_TERMS);

		// The insurance link is added only when insurance is offered and INSURANCE_CHOICE_SELECTED
		// is already "Y" in preferences. This method is called only from onCreate, so later radio
		// clicks do not rebuild the text.
		if (prefs.getString("INSURANCE_FLAG", "N").equalsIgnoreCase("Y")
				&& prefs.getString("INSURANCE_CHOICE_SELECTED", "N")
				.equalsIgnoreCase("Y")) {
			SpannableString toClick = new SpannableString(
					"By clicking Proceed to payment, you agree to our IRCTC Terms & Conditions and Insurance Terms & Conditions.");
			toClick.setSpan(new TermsLinkSpan(this), 55, 74,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			toClick.setSpan(new InsuranceSpanListener(this), 88, 106,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			termsText.setText(toClick);
			termsText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			SpannableString toClick = new SpannableString(
					"By clicking Proceed to payment, you agree to our IRCTC Terms & Conditions.");
			toClick.setSpan(new TermsConditionsSpan(this), 55, 74,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			termsText.setText(toClick);
			termsText.setMovementMethod(LinkMovementMethod.getInstance());
		}

	}

	public void populateFields() {

		totalFareText.setText("\u20b9  "
				+ bookingIntent.getStringExtra("TOTAL_FARE"));
		ticketFareText.setText("\u20b9 "
				+ bookingIntent.getStringExtra("TICKET_FARE"));
		serviceTaxText.setText("\u20b9  "
				+ bookingIntent.getStringExtra("SERVICE_CHARGE"));

		// The displayed adult figure is ADULT_COUNT minus CHILD_COUNT. For example, 3 and 1 show 2
		// adults and 1 child, and missing extras show 0.
		adultCountText.setText((bookingIntent.getIntExtra("ADULT_COUNT", 0) - bookingIntent
				.getIntExtra("CHILD_COUNT", 0)) + "");
		childCountText.setText(bookingIntent.getIntExtra("CHILD_COUNT", 0)
				+ "");

		statusText.setText(bookingIntent.getStringExtra("NEW_AVAILABILITY_DETAIL"));

		// Starts from a string resource decrypted by AesCrypto and appends the booking fields as
		// query parameters. The literal ".0" follows the ticket fare, so a TICKET_FARE of 500 is
		// sent as ActualTcktFare=500.0.
		paymentUrl = AesCrypto.decrypt(this.getResources().getString(
				R.string.PAYMENT_GATEWAY));
		paymentUrl += "APPReferenceNum="
				+ bookingIntent.getStringExtra("OPRT_TXT_ID")
				+ "&IRCTCTcktNum="
				+ bookingIntent.getStringExtra("TICKET_N0")
				+ "&ActualTcktFare="
				+ bookingIntent.getStringExtra("TICKET_FARE")
				+ ".0&ActualServiceCharge="
				+ bookingIntent.getStringExtra("SERVICE_CHARGE") + "&Arp="
				+ bookingIntent.getStringExtra("ARP_DAYS") + "&AutoUpgradation="
				+ bookingIntent.getStringExtra("AUTO_UPGRADE");

		trainNameText.setText((prefs.getString("TRAIN_NUMBER", "NA") + "  " + prefs
				.getString("TRAIN_NAME", "NA")));

		if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") && prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y")){
			fareAmountText.setText("*Dynamic Pricing");
		}else{
			fareAmountText.setText("\u20b9  " + prefs.getString("BASE_FARE", "00"));
		}

		fromToText.setText(prefs.getString("DEPARTURE_STNCODE", "NA"));
		toTimingText.setText(prefs.getString("ARRIVAL_STNCODE", "NA")+" | "
				+ prefs.getString("DEPARTURE_TIME", "NA") + "-"
				+ prefs.getString("ARRIVAL_TIME", "NA"));

		trainClassText.setText(prefs.getString("SELECED_CLASS", "NA"));
		dateText.setText(prefs.getString("DOJ", "NA"));
		boardingText.setText("Boarding : " + prefs.getString("BOARDING_STNCODE", "NA").trim());

		// A CK category is displayed as TQ; any other category is shown trimmed as stored, or NA
		// if it is missing.
		if (prefs.getString("SELECTED_CATEGORY", "NA").toString().equalsIgnoreCase("CK")) {
			quotaText.setText("TQ");
		} else {
			quotaText.setText(prefs.getString("SELECTED_CATEGORY", "NA").trim());
		}

		// The waitlist statuses WL, RLWL, GNWL and PQWL get the orange rounded background, and
		// every other status, including a missing one, gets the default rounded one.
		if (prefs.getString("CLASS_STATUS", "NA").equalsIgnoreCase("WL")
				|| prefs.getString("CLASS_STATUS", "NA").equalsIgnoreCase("RLWL")
				|| prefs.getString("CLASS_STATUS", "NA").equalsIgnoreCase("GNWL")
				|| prefs.getString("CLASS_STATUS", "NA").equalsIgnoreCase("PQWL")) {
			statusText.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.roundorangebutton));
		} else {
			statusText.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.round_btn));
		}
	}

	/**
	 * Replaces the default back behavior, since super is not called. Pressing back only opens a
	 * confirmation dialog, and leaving depends on the listener attached to YES.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setTitle("Payment");
		dlgAlert.setMessage(
				"Do you want to leave this page? We will redirect you to planner page.").setCancelable(true)
				.setPositiveButton("YES", new ReturnHomeDialogListener(this))
				.setNegativeButton("NO",
						new CancelDialogListener(this));

		AppUtils.showStyledDialog(dlgAlert);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_page);

		// Any exception from analytics is swallowed so that a tracking failure cannot stop the
		// screen from being created.
		try {
			analytics = EasyTracker.getInstance(this);
			analytics.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN", "CAPTCHA SCREEN", null)
					.build());
		} catch (Exception e) {

		}

		appUtils = new AppUtils(this);
		// The intent and preferences are assigned before the setup calls below because bindViews,
		// setupTermsLinks and populateFields all read them. populateFields must also run before
		// any path reaches openPaymentOptions, so that paymentUrl is set.
		bookingIntent = getIntent();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		setupSlidingMenu(savedInstanceState);
		bindViews();
		setupTermsLinks();

		populateFields();

		bookButton.setOnClickListener(new ProceedClickListener(this));
	}

	/**
	 * Stores the insurance choice in preferences as soon as either radio button is clicked, "Y"
	 * for yes and "N" for no. Clicks from other view ids fall through the switch without effect.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean x = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_yes:
			if (x == true) {
				radioChecked = true;
			}

			prefsEditor = prefs.edit();

			prefsEditor.putString("INSURANCE_CHOICE_SELECTED", "Y");
			// commit writes synchronously, so the choice is already in preferences when it is next
			// read.
			prefsEditor.commit();

			break;
		case R.id.radio_no:
			if (x == true) {
				radioChecked = true;
			}

			prefsEditor = prefs.edit();

			prefsEditor.putString("INSURANCE_CHOICE_SELECTED", "N");
			prefsEditor.commit();

			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so that EasyTracker sees this activity's visible
		// lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
