/*
 * Runs the screen where a user reviews the passengers of a pending train booking, sets seat and
 * berth preferences, and gets a fare quote before moving on to payment. onCreate loads the
 * passenger rows from the local database into the static passengers list. It also stores the
 * views, database helper and preferences in fields that the static helpers and the list adapter
 * read. onProceedClicked runs validateQuota, validateBerthPreference, the mobile and network
 * checks and checkChildFarePolicy in that order. Only after all of them pass does PaymentTask
 * build one XML request, call the service off the main thread and, on success, clear the local
 * passenger table and open TrainPayment. PreferencesTask fetches the train's route to fill the
 * boarding list and then opens showPreferencesDialog.
 */
package com.zalsaro.main.addpassenger;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.date.DateUtils;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.BerthDetails;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.model.StationRegistry;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.payment.PaymentDataStore;
import com.zalsaro.main.payment.TrainPayment;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AddPassenger extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

	TextView trainNameView, dojView, trainClassView, trainQuotaView, mobileView,
			fareView, fromToTimeView, toTimeView, boardingPointView,
			preferencesView;
	Button addAdultButton, addInfantButton,
			bookTicketButton, doneButton;

	/**
	 * Counts shared by the static helpers. countPassengers sets them to zero and refills them from
	 * passengers, and PaymentTask passes childCount and adultCount on to the payment screen.
	 */
	static int adultCount = 0, childCount = 0, infantCount = 0;
	
	/**
	 * errorMessage holds the text that validateBerthPreference sets for its failure dialog.
	 * autoUpgradeFlag is sent as lccp_clsupgrade and passed on as AUTO_UPGRADE, and googleCardFlag
	 * is passed on as GOOGLE_CARD_FLAG.
	 */
	String errorMessage,autoUpgradeFlag = "N",googleCardFlag = "Y";

	/**
	 * Saved choices from the preferences dialog. Only the first entry is read, both to restore the
	 * dialog and to set resChoice before validation. Being static, it outlives one activity
	 * instance until onBackPressed or the non-tatkal proceed path clears it.
	 */
	static ArrayList<BerthDetails> preferences = new ArrayList<BerthDetails>();
	/**
	 * resChoice is the reservation choice sent in the request. The dialog's radio buttons set it
	 * to a value from 3 to 6, and it starts at 3.
	 */
	int resChoice = 3,passengerCount = 0;
	/**
	 * Filled in doInBackground from a public IP lookup, with a fixed fallback when the lookup
	 * throws.
	 */
	String clientIp = "";
	Boolean defaultChoice = true;
	Spinner boardingSpinner;
	static ListView passengerListView;
	/**
	 * Passenger rows loaded from the local database. Each reload assigns a new list to this field,
	 * so the adapter reads the field on every call rather than keeping its own reference.
	 */
	static ArrayList<BookingRecord> passengers = new ArrayList<BookingRecord>();
	/**
	 * passengerDb and prefs are static so the static helpers and the static adapter can reach
	 * them. Both are null until onCreate has run, so no static method here may be called before
	 * that.
	 */
	static IrctcDbHelper passengerDb;
	static SharedPreferences prefs=null;
	static SharedPreferences.Editor prefsEditor=null;
	EditText coachNoEdit;
	String coachId="";
	/** Set by CoachNumberWatcher; an empty coach id is allowed. */
	boolean coachValid = true;
	/**
	 * Payment options for the next screen, filled in PaymentTask.onPostExecute from flags in the
	 * fare response.
	 */
	public static HashMap<String, String> paymentOptions;

	/**
	 * Kept statically so that the static refreshPassengers can toggle the menu.
	 */
	static SlidingMenu slidingMenu;

	/**
	 * Boarding station labels shown in the preferences spinner. setupActionBar takes them from
	 * StationRegistry and PreferencesTask refills them.
	 */
	List<String> stationList;
	AppUtils connectivityHelper;
	ListFragment menuFragment;
	CheckBox googleCardsBox,autoUpgradeBox;
	private ImageView addPassengerButton,backButton;

	/**
	 * Shown when validateQuota fails. The count checks overwrite this text with a limit message,
	 * so the default text appears only when the counts pass and a row's remarks read INVALID.
	 */
	String validationMessage = "Passengers marked in red requires modification regarding berth/food prefrences. Please tap to edit. ";
	Dialog preferencesDialog;
	private EasyTracker analyticsTracker=null;

	/** The general error dialog, shown when a request fails or its answer can't be read. */
	void showGeneralError() {
		MessageDialog errorDialog = new MessageDialog(this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
				getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(errorDialog, "Error Message");
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state, which can happen when this runs from a late AsyncTask callback; a plain commit
		// would throw there.
		transaction.commitAllowingStateLoss();
	}

	@SuppressWarnings("deprecation")
	void showPreferencesDialog(final Context context) {
		// The whole dialog setup is skipped once the activity is finishing, so no dialog is
		// attached to a window that is going away.
		if (!isFinishing()){
		preferencesDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		final BerthDetails det = new BerthDetails();
		((Activity) context).getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		preferencesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferencesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		preferencesDialog.setContentView(R.layout.preferences);
		boardingSpinner = (Spinner) preferencesDialog.findViewById(R.id.SP_CHANGE_BOARDING);
		// The spinner lists stationList as PreferencesTask left it. The selected station is
		// written into det, the BerthDetails that every listener in this dialog shares.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stationList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		boardingSpinner.setAdapter(dataAdapter);
		boardingSpinner.setOnItemSelectedListener(new BoardingStationSelectedListener(this,det));
			
		final RadioButton radio_3 = (RadioButton) preferencesDialog.findViewById(R.id.radio_3);
		final RadioButton radio_4 = (RadioButton) preferencesDialog.findViewById(R.id.radio_4);
		final RadioButton radio_5 = (RadioButton) preferencesDialog.findViewById(R.id.radio_5);
		final RadioButton radio_6 = (RadioButton) preferencesDialog.findViewById(R.id.radio_6);
			// Seat classes 1A, FC, 2S and CC show only choices 3 and 6, while 2A, 3A, 3E and SL
			// show all four choices. Any other class leaves the layout's own visibility unchanged.
			if(prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("1A") || prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("FC") 
					|| prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("2S") || prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("CC")){
				radio_3.setVisibility(View.VISIBLE);
				radio_6.setVisibility(View.VISIBLE);
				radio_4.setVisibility(View.GONE);
				radio_5.setVisibility(View.GONE);
			}else if(prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("2A") || prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("3A") 
					|| prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("3E") || prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("SL")){
				radio_3.setVisibility(View.VISIBLE);
				radio_6.setVisibility(View.VISIBLE);
				radio_4.setVisibility(View.VISIBLE);
				radio_5.setVisibility(View.VISIBLE);
			}
	      		ImageView cancel = (ImageView) preferencesDialog.findViewById(R.id.IMG_CANCEL);
			cancel.setOnClickListener(new CancelPopupButtonListener(this));
			// The radio default comes from the first saved preference, or else from resChoice,
			// which starts at 3. The same value goes into det and resChoice so they agree before
			// the user taps anything.
			if(preferences!=null && preferences.size() >0){
				det.setPassengerCount(preferences.get(0).getPassengerCount());
				resChoice = preferences.get(0).getPassengerCount();
			}else
				det.setPassengerCount(resChoice);	
			// Each radio listener receives its button and the shared det, so whichever one the
			// user taps sets the choice that CoachConfirmListener later reads.
			radio_3.setOnClickListener(new ConfirmBerthsOnlyChoiceListener(this,radio_3,det));
			radio_4.setOnClickListener(new OneLowerBerthChoiceListener(this,radio_4,det));
			radio_5.setOnClickListener(new TwoLowerBerthsChoiceListener(this,radio_5,det));
			radio_6.setOnClickListener(new SameCoachChoiceListener(this,radio_6,det));

			// The card checkbox is always hidden, but its checked state is still restored below
			// from the saved status.
			googleCardsBox = (CheckBox) preferencesDialog.findViewById(R.id.CHECKBOX_GOOGLE_CARDS);
			googleCardsBox.setVisibility(View.GONE);
			autoUpgradeBox = (CheckBox) preferencesDialog.findViewById(R.id.CHECKBOX_AUTO_UPGRADATION);
			coachNoEdit = (EditText) preferencesDialog.findViewById(R.id.ET_USER_PREF_COACH_NO);
			// A BUS_FLAG of "S" hides the auto-upgrade box; every other value shows it.
			if(prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")){
				autoUpgradeBox.setVisibility(View.GONE);
			}else
				autoUpgradeBox.setVisibility(View.VISIBLE);
			// Restores the first saved preference into the dialog. A stored spinner index of 0 is
			// skipped because the spinner already starts there, and a saved count outside 3 to 6
			// leaves all four radios as the layout set them.
			if (preferences.size() > 0) {
				if(preferences.get(0).getBerthNo()!=0)
			 	boardingSpinner.setSelection(preferences.get(0).getBerthNo());
				if (preferences.get(0).getStatus().equalsIgnoreCase("Y")) {
					googleCardsBox.setChecked(true);	
				} else {
					googleCardsBox.setChecked(false);
				}
				if (preferences.get(0).getBerthType().equalsIgnoreCase("Y")) {
					autoUpgradeBox.setChecked(true);
				} else {
					autoUpgradeBox.setChecked(false);
				}
			
				if (preferences.get(0).getPassengerCount() == 3) {
					radio_3.setChecked(true);
					radio_4.setChecked(false);
					radio_5.setChecked(false);
					radio_6.setChecked(false);
				} else if (preferences.get(0).getPassengerCount() == 4) {
					radio_3.setChecked(false);
					radio_4.setChecked(true);
					radio_5.setChecked(false);
					radio_6.setChecked(false);
				} else if (preferences.get(0).getPassengerCount() == 5) {
					radio_3.setChecked(false);
					radio_4.setChecked(false);
					radio_5.setChecked(true);
					radio_6.setChecked(false);
				} else if (preferences.get(0).getPassengerCount() == 6) {
					radio_3.setChecked(false);
					radio_4.setChecked(false);
					radio_5.setChecked(false);
					radio_6.setChecked(true);
				}
				// An empty saved coach leaves the coach field untouched, so the layout's own text
				// or hint stays visible.
				if (!preferences.get(0).getCoach().equalsIgnoreCase(""))
					coachNoEdit.setText(preferences.get(0).getCoach());
			}
	
			// CoachNumberWatcher is attached only after the restore, so setting the saved coach
			// text above does not go through it.
			coachNoEdit.addTextChangedListener(new CoachNumberWatcher(this));
			doneButton = (Button) preferencesDialog.findViewById(R.id.BTN_DONE);
			doneButton.setOnClickListener(new CoachConfirmListener(this,det));
			preferencesDialog.show();
			// Focus is cleared after show so the coach field does not start out focused. A tap on
			// it is handled by CoachFocusListener.
			coachNoEdit.clearFocus();
			coachNoEdit.setOnClickListener(new CoachFocusListener(this));
		}
	
	}

	// escapes text placed inside a double-quoted XML attribute
	private static String escapeXmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		// "&" must be replaced first. Otherwise the "&" in the entities added for <, >, quotes and
		// apostrophes would be escaped again; for example, "<" would end up as "&amp;lt;". A null
		// input comes back as null.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Checks a berth label against the labels allowed for the booked class, read from prefs. The
	 * match is exact, so the label must include its code suffix. For example, "Middle(MB)" passes
	 * for class 3A but fails for class 2A, whose list has no middle berth.
	 */
	public static boolean isBerthAllowed(String berth){
		boolean flag=false;
		List<String> list = new ArrayList<String>();
		// EC_FLAG "Y" takes precedence over the class and allows only window seat or no choice.
		if(prefs.getString("EC_FLAG", "N").toString().trim().equalsIgnoreCase("Y")){
			list.clear();
			list.add("Window Seat(WS)");
			list.add("No Choice(NC)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("1A")
				|| prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC")){
			// For classes 1A and FC, train types S and M use seat labels, and every other train
			// type uses lower and upper berths.
			if(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("S") 
					|| prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M")){
				list.clear();
				list.add("Window Seat(WS)");
				list.add("No Choice(NC)");
				}else{
					list.clear();
					list.add("Lower(LB)");
					list.add("Upper(UB)");
				}
			
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("2S")
				|| prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("CC")){
			list.clear();
			list.add("Window Seat(WS)");
			list.add("No Choice(NC)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("2A")){
			list.clear();
			list.add("Lower(LB)");
			list.add("Upper(UB)");
			list.add("Side Upper(SU)");
			list.add("Side Lower(SL)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("3A")
				|| prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("SL")){
			list.clear();
			list.add("Lower(LB)");
			list.add("Upper(UB)");
			list.add("Middle(MB)");
			list.add("Side Upper(SU)");
			list.add("Side Lower(SL)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("3E")){
			list.clear();
			list.add("Lower(LB)");
			list.add("Upper(UB)");
			list.add("Middle(MB)");
			list.add("Side Upper(SU)");
			list.add("Side Middle(SM)");
			list.add("Side Lower(SL)");
		}else {
			list.clear();
			list.add("Window Seat(WS)");
			list.add("No Choice(NC)");
		}
		if(list.contains(berth))
			flag=true;
		return flag;
	}
	
	/**
	 * Recounts passengers from the in-memory list. getDate() holds "I" for infants and "A" for
	 * adults. Adults whose age, parsed from getTrainNumber(), is 11 or less are also counted in
	 * childCount. An age that fails to parse ends the loop early, leaving partial counts.
	 */
	public static void countPassengers(){
		infantCount = 0;
		childCount = 0;
		adultCount = 0;
		try {
			if (passengers.size() != 0) {
				for (int i = 0; i < passengers.size(); i++) {
					if (passengers.get(i).getDate().equalsIgnoreCase("I")) {
						infantCount++;
					} else if (passengers.get(i).getDate().equalsIgnoreCase("A")) {
						adultCount++;
						if (Integer.parseInt(passengers.get(i).getTrainNumber()) <= 11) {
							childCount++;
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Static, so the menu and other screens can reload the list. It toggles the sliding menu,
	 * reads the passenger table again, redraws the list and recounts, all in that order.
	 */
	public static void refreshPassengers() {
		slidingMenu.toggle();
		passengerDb.open();
		passengers.clear();
		// The database returns a new list, so the earlier clear only empties the old object. The
		// adapter picks up the new one through the static field.
		passengers = passengerDb.getBookingPassengers();
		passengerListView.invalidateViews();
		countPassengers();
		passengerDb.close();
	}

	/**
	 * Sets up the sliding menu and the custom action bar header. It must run before bindViews
	 * because it loads stationList and wires the header buttons, including the one that opens the
	 * passenger menu.
	 */
	public void setupActionBar(Bundle savedInstanceState) {
		setBehindContentView(R.layout.menu_frame);
		// On a fresh start a new SliderFragment is placed in the menu frame. On a restore, the
		// fragment the system recreated is looked up instead, so no second copy is added.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getFragmentManager().beginTransaction();
			menuFragment = new SliderFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commitAllowingStateLoss();
		} else {
			menuFragment = (ListFragment) this.getFragmentManager().findFragmentById(R.id.menu_frame);
		}

		slidingMenu = getSlidingMenu();
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// The menu behind the content is sized by AppUtils.getTwoThirdsWidth.
		slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		slidingMenu.setTouchModeAbove(1);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		setSlidingActionBarEnabled(false);
		connectivityHelper=new AppUtils(this);
		LayoutInflater inflator = this.getLayoutInflater();
		View customNav = inflator.inflate(R.layout.header, null);
		final ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setCustomView(customNav);
		actionbar.show();
		
		// stationList starts as whatever StationRegistry already holds and is filled for this
		// train only when PreferencesTask runs.
		stationList= StationRegistry.getInstance().getStations();
		backButton = (ImageView)customNav.findViewById(R.id.BTN_BACK);
		addPassengerButton = (ImageView)customNav.findViewById(R.id.BTN_Add_PASSENGER);
		addPassengerButton.setVisibility(View.VISIBLE);
		ImageView Logo = (ImageView) customNav.findViewById(R.id.LOGO);
		Logo.setOnClickListener(new AddPassengerLogoNavMenuListener(this));

		backButton.setOnClickListener(new AddPassengerBackNavMenuListener(this));
		addPassengerButton.setOnClickListener(new OpenPassengerMenuListener(this));

		new DirectionArrowImageGetter(this);
		
	
		TextView headerTitleText = (TextView) customNav.findViewById(R.id.TXT_HEADER);
		headerTitleText.setText("Add Passenger");
	}

	/**
	 * Returns false, with errorMessage set, when the chosen reservation choice needs lower berths
	 * that the passengers have not asked for. Choice 4 needs at least one passenger aged 5 or more
	 * with "Lower(LB)", and choice 5 needs two. Every other choice, and an empty list, passes.
	 */
	public boolean validateBerthPreference(int choice,ArrayList<BookingRecord> passengerList) {
		boolean flag = true;
		if (passengerList.size() != 0) {
			if (choice == 4) {
				try {
					int lbCount = 0;
					for (int i = 0; i < passengerList.size(); i++) {
						// Ages under 5 are left out, so an infant's berth label never counts
						// toward the lower-berth minimum.
						if (Integer.parseInt(passengerList.get(i).getTrainNumber()) >= 5) {
							if (passengerList.get(i).getToStation().equalsIgnoreCase("Lower(LB)")) {
								lbCount++;
							}
						}
					}
					// For example, with choice 4 and two adults holding "Upper(UB)" and
					// "Lower(LB)", lbCount is 1 and the check passes.
					if (lbCount >= 1) {
						flag = true;
					} else {
						errorMessage = "Please select at least one passenger with lower berth preference.";
						flag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					flag = false;
				}
			} else if (choice == 5) {
				try {
					int lbCount = 0;
					for (int i = 0; i < passengerList.size(); i++) {
						if (Integer.parseInt(passengerList.get(i).getTrainNumber()) >= 5) {
							if (passengerList.get(i).getToStation().equalsIgnoreCase("Lower(LB)")) {
								lbCount++;
							}
						}
					}
					// With choice 5 and that same pair of adults, lbCount is 1, which is below 2,
					// so the check fails.
					if (lbCount < 2) {
						errorMessage = "Please select at least two passenger with lower berth preference.";
						flag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					flag = false;
				}

			}
		}
		return flag;
	}

	/**
	 * Checks passenger counts against quota limits. Tatkal (category "CK") allows at most 4
	 * passengers aged 5 or more, and every other quota allows 6. Both allow at most 2 under 5. Any
	 * row whose remarks read INVALID also fails the check. An empty list passes.
	 */
	public boolean validateQuota(ArrayList<BookingRecord> passengerList) {
		boolean flag1 = false, flag2 = false, flag3 = true;
		passengerDb.open();
		if (passengerList.size() != 0) {
			if (prefs.getString("SELECTED_CATEGORY", "NA").equalsIgnoreCase("CK")) {
				// for tatkal Quota
				int adultCount = 0, infantCount = 0;
				try {
					for (int i = 0; i < passengerList.size(); i++) {

						// Age comes from getTrainNumber(). Under 5 counts as an infant and 5 or
						// more counts as an adult.
						if (Integer.parseInt(passengerList.get(i).getTrainNumber()) < 5) {
							infantCount++;
						} else if (Integer.parseInt(passengerList.get(i).getTrainNumber()) >= 5) {
							adultCount++;
						}

					}
					// Remarks are checked across the whole list, so a single INVALID row fails the
					// result even when the counts are within limits.
					for (int i = 0; i < passengerList.size(); i++) {
						if (passengerList.get(i).getRemarks() != null
								&& passengerList.get(i).getRemarks().equalsIgnoreCase("INVALID")) {
							flag3 = false;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// For example, five tatkal passengers aged 5 or more give adultCount 5, which is
				// over 4. validationMessage then names the tatkal adult limit and flag1 is false.
				if (adultCount <= 4) {
					flag1 = true;
					if (infantCount <= 2) {
						flag2 = true;
					} else {
						validationMessage = "You can add 2 infants under Tatkal quota";
						flag2 = false;
					}
				} else {
					validationMessage = "You can add 4 Adult passenger under Tatkal quota";
					flag1 = false;
				}
			} else {
				// for General Quota
				int adultCount = 0, infantCount = 0;
				try {
					for (int i = 0; i < passengerList.size(); i++) {

						if (Integer.parseInt(passengerList.get(i).getTrainNumber()) < 5) {
							infantCount++;
						} else if (Integer.parseInt(passengerList.get(i).getTrainNumber()) >= 5) {
							adultCount++;
						}

					}
					for (int i = 0; i < passengerList.size(); i++) {
						if (passengerList.get(i).getRemarks() != null
								&& passengerList.get(i).getRemarks().equalsIgnoreCase("INVALID")) {
							flag3 = false;
						}
					}

				} catch (Exception e) {
				
				}
				
				if (adultCount <= 6) {
					flag1 = true;
					if (infantCount <= 2) {
						flag2 = true;
					} else {
						validationMessage = "You can add 2 infants under General quota";
						flag2 = false;
					}
				} else {
					validationMessage = "You can add 6 Adult passenger under General quota";
					flag1 = false;
				}
			}
		} else {
			flag1 = true;
			flag2 = true;
		}
		passengerDb.close();

		// All three conditions must hold: adults within the limit, infants within the limit, and
		// no INVALID row.
		if (flag1 == false || flag2 == false || flag3 == false) {
			return false;
		} else
			return true;

	}

	/**
	 * Returns the child fare flag for passengers.get(i). It is "N" only when that passenger is
	 * aged 11 or less, both child fare preferences are "Y", and getCoachType() is not "Y"; every
	 * other case gives "Y".
	 */
	public String getChildFareFlag(int i) {
		String flag = "Y";
		if (Integer.parseInt(passengers.get(i).getTrainNumber()) <= 11) {
			if (prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y")
					&& prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("N")) {
				flag = "Y";
			} else if (prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y")
					&& prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("Y")) {
				if (passengers.get(i).getCoachType().equalsIgnoreCase("Y")) {
					flag = "Y";
				} else
					flag = "N";
			} else
				flag = "Y";
		}
		return flag;
	}

	/**
	 * Looks up the screen's views by id. This must come before anything that touches
	 * passengerListView, because the static list view is null until this runs.
	 */
	public void bindViews() {
		trainNameView = (TextView) findViewById(com.zalsaro.main.R.id.TRAIN_NAME_NO);
		fareView = (TextView) findViewById(com.zalsaro.main.R.id.TXT_FARE_AMOUNT);
		fromToTimeView = (TextView) findViewById(com.zalsaro.main.R.id.FROM_TO_TIMIMG);
		toTimeView = (TextView) findViewById(com.zalsaro.main.R.id.TO_TIMING);
		boardingPointView = (TextView) findViewById(com.zalsaro.main.R.id.BOARDING_POINT);
		dojView = (TextView) findViewById(com.zalsaro.main.R.id.TXT_DOJ);
		trainClassView = (TextView) findViewById(com.zalsaro.main.R.id.TXT_TRAIN_CLASS);
		trainQuotaView = (TextView) findViewById(com.zalsaro.main.R.id.TXT_TRAIN_QUOTA);
		addAdultButton = (Button) findViewById(com.zalsaro.main.R.id.BTN_ADD_ADULT_PASSENGER);
		addInfantButton=(Button)findViewById(R.id.BTN_ADD_INFANT_PASSENGER);
		mobileView = (TextView) findViewById(com.zalsaro.main.R.id.TXT_MOBILE_NUM);
		passengerListView = (ListView) findViewById(com.zalsaro.main.R.id.LV_ADD_PASSENGER_LIST);
		bookTicketButton = (Button) findViewById(com.zalsaro.main.R.id.BTN_BOOK_TICKET);
		preferencesView = (TextView) findViewById(com.zalsaro.main.R.id.BTN_PREFRENCES);
	}

	/**
	 * Fills the train summary from values saved in prefs earlier in the booking flow.
	 */
	public void populateTrainInfo() {
		trainNameView.setText(prefs.getString("TRAIN_NUMBER", "NA") + "  " + prefs.getString("TRAIN_NAME", "NA"));
		// A general-quota dynamic train shows a dynamic pricing label instead of BASE_FARE, since
		// the fare is known only after the request.
		if (prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") && prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y")) {
			fareView.setText("*Dynamic Pricing");
		}else{
			fareView.setText("\u20b9 " + prefs.getString("BASE_FARE", "00"));
		}
		fromToTimeView.setText(prefs.getString("DEPARTURE_STNCODE", "NA") );
		toTimeView.setText(prefs.getString("ARRIVAL_STNCODE", "NA") + " | "
				+ prefs.getString("DEPARTURE_TIME", "NA") + "-" + prefs.getString("ARRIVAL_TIME", "NA"));
		trainClassView.setText(prefs.getString("SELECED_CLASS", "NA"));
		// Category "CK" is shown as "TQ", and every other category is shown as stored.
		if (prefs.getString("SELECTED_CATEGORY", "NA").toString().equalsIgnoreCase("CK")) {
			trainQuotaView.setText("TQ");
		} else {
			trainQuotaView.setText(prefs.getString("SELECTED_CATEGORY", "NA"));
		}
		boardingPointView.setText("Boarding : " + prefs.getString("BOARDING_STNCODE", "NA").trim());
		
		// The adapter reads the static passengers list, so invalidateViews alone is enough after
		// that list is reloaded.
		passengerListView.setAdapter(new PassengerAdapter(this));
		// The stored mobile number is encrypted. onProceedClicked checks the length of the
		// decrypted text shown here.
		mobileView.setText(AesCrypto.decrypt(prefs.getString("USER_MOB_NO", "NA")));
		dojView.setText(prefs.getString("DOJ", "NA"));
	}

	/**
	 * Attaches the click handlers. It runs last in onCreate so that no handler fires before the
	 * views and data are ready.
	 */
	public void setListeners() {
		passengerListView.setOnItemClickListener(new PassengerItemClickListener(this));
		preferencesView.setOnClickListener(new BookingPreferencesClickListener(this));
		addAdultButton.setOnClickListener(new AddAdultClickListener(this));
		addInfantButton.setOnClickListener(new AddInfantClickListener(this));
		bookTicketButton.setOnClickListener(new ProceedClickListener(this));

	}

	/**
	 * Runs the checks before any fare request, stopping at the first failure and showing a dialog
	 * for it. The order is: quota limits, passenger recount, reservation choice from the saved
	 * preference, lower-berth rule, a 10-character mobile number, network, and then a check that
	 * depends on the category.
	 */
	public void onProceedClicked() {
		if (validateQuota(passengers)) {
			countPassengers();
			// A saved preference overrides resChoice here, so the berth rule and the request use
			// the dialog's choice.
			if (preferences != null && preferences.size() > 0)
		    	resChoice = preferences.get(0).getPassengerCount();
			if (validateBerthPreference(resChoice, passengers)) {
				// The length is measured after trimming, so a stored number with surrounding
				// spaces still passes if it has 10 characters.
				if (mobileView.getText().toString().trim().length() == 10) {
					if (connectivityHelper.isNetworkAvailable()) {
					
						// Tatkal, and general-quota dynamic trains, only need at least one
						// passenger in the list.
						if (prefs.getString("SELECTED_CATEGORY", "NA").equalsIgnoreCase("CK")) {
							try {
								if (passengers.size() != 0) {
									proceedToPayment();
								} else {
									MessageDialog errorDialog = new MessageDialog(this,
											getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
											getResources().getString(R.string.ERROR_DIALOG_NO_PASS_ADDED));
								FragmentTransaction transaction=this.getFragmentManager().beginTransaction();
								transaction.add(errorDialog, "Error Message");
								transaction.commitAllowingStateLoss();

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") 
								&& prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y")){
							try {
								if (passengers.size() != 0) {
									proceedToPayment();
								} else {
									MessageDialog errorDialog = new MessageDialog(this,
											getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
											getResources().getString(R.string.ERROR_DIALOG_NO_PASS_ADDED));
								FragmentTransaction transaction=this.getFragmentManager().beginTransaction();
								transaction.add(errorDialog, "Error Message");
								transaction.commitAllowingStateLoss();

								}

							} catch (Exception e) {
							}

						} else {
							// Every other quota needs at least one passenger older than 4. Rows
							// with a null age are skipped, and an age that fails to parse ends the
							// check without a dialog.
							try {
								boolean flag = false;
								for (int i = 0; i < passengers.size(); i++) {
									if (passengers.get(i).getTrainNumber() != null) {
										if (Integer.parseInt(passengers.get(i).getTrainNumber()) > 4) {
											flag = true;
										}
									}
								}
								if (flag==true) {
									// The station list and saved preferences are cleared before
									// payment only on this path; the tatkal and dynamic paths keep
									// them.
									StationRegistry.getInstance().getStations().clear();
									preferences.clear();
									proceedToPayment();
								} else {
									MessageDialog errorDialog = new MessageDialog(this,
											getResources().getString(R.string.ERROR_DIALOG_ADD_ONE_ADULT_TITLE),
											getResources().getString(R.string.ERROR_DIALOG_ADD_ONE_ADULT_MESSEAGE));
								FragmentTransaction transaction=this.getFragmentManager().beginTransaction();
								transaction.add(errorDialog, "Error Message");
								transaction.commitAllowingStateLoss();
								}
							} catch (Exception e) {
							}

						}
					} else {
						MessageDialog errorDialog = new MessageDialog(this,
								getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE),
								getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE));
							
FragmentTransaction transaction=this.getFragmentManager().beginTransaction();
transaction.add(errorDialog, "Error Message");
transaction.commitAllowingStateLoss();
					}
				} else {
					MessageDialog errorDialog = new MessageDialog(this,
							getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
							getResources().getString(R.string.ERROR_DIALOG_MOBILE_NO));
				FragmentTransaction transaction=this.getFragmentManager().beginTransaction();
				transaction.add(errorDialog, "Error Message");
				transaction.commitAllowingStateLoss();
				}
			} else {
				MessageDialog errorDialog = new MessageDialog(this,
						getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
						errorMessage);
			FragmentTransaction transaction=this.getFragmentManager().beginTransaction();
			transaction.add(errorDialog, "Error Message");
			transaction.commitAllowingStateLoss();
			}
		} else {
			MessageDialog errorDialog = new MessageDialog(this,
					getResources().getString(R.string.ERROR_DIALOG_ADD_ONE_ADULT_TITLE),
					validationMessage);
			FragmentTransaction transaction=this.getFragmentManager().beginTransaction();
			transaction.add(errorDialog, "Error Message");
			transaction.commitAllowingStateLoss();
			// After a quota failure, the list is reloaded from the database and redrawn.
			passengerDb.open();
			passengers.clear();
			passengers = passengerDb.getBookingPassengers();
			passengerDb.close();
			passengerListView.invalidateViews();
		}
	}

	/**
	 * Builds the fare request from prefs and passengers, sends it, and on success opens the
	 * payment screen. The raw reply is kept in responseBody; the task's own result is always an
	 * empty string.
	 */
	class PaymentTask extends AsyncTask<Void, Void, String> {
		String responseBody;
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AddPassenger.this);
			progressDialog.setTitle("Payment");
			progressDialog.setMessage("Calculating fare....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);

		}

		@Override
		protected String doInBackground(Void... param) {
			try {
				String p1 = "";
				String p2 = "";
				String p3 = "";
				String infantPart = "";
				int passengerCount = 0, passengerCountv1 = 0;
				int infantCount = 0;
				// The device id is added to the request only when it is not blank.
				String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
					clientIp = DateUtils.fetchPublicIp();
				} catch (Exception e) {
					e.printStackTrace();
					clientIp = "255.255.255.255";
				}
				// The travel date from prefs is converted to ISO form and split on "-". Index 0 is
				// then used as the year, 1 as the month and 2 as the day.
				String dateParts[] = (DateUtils.toIsoDate(prefs.getString("DOJ", "NA"))).split("-");
				// The request is a single ePrepareInput element. Everything is sent as attributes,
				// built by joining strings: the journey header first, then the numbered passenger
				// fields, then account, device and flag fields.
				p1 = "<?xml version=\"1.0\" encoding=\"utf-16\"?><ePrepareInput " + "b2cEndUser=\""
						+ AesCrypto.decrypt(prefs.getString("USER_DECRPTED_ID", "NA")) + "\" "
						+ "lccp_srcstn=\""
						+ prefs.getString("DEPARTURE_STNCODE", "NA") + "\" " + "username=\""
						+ escapeXmlAttribute(AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS", "NA"))) + "\" "
						+ "lccp_dstnstn=\"" + prefs.getString("ARRIVAL_STNCODE", "NA") + "\" " + "lccp_trnnum=\""
						+ prefs.getString("TRAIN_NUMBER", "NA") + "\" " + "lccp_cls=\""
						+ prefs.getString("SELECED_CLASS", "NA") + "\" " + "lccp_brdpt=\""
						+ prefs.getString("BOARDING_STNCODE", "NA") + "\" " + "lccp_day=\""
						+dateParts[2]+ "\" lccp_month=\""
						+dateParts[1] + "\" lccp_year=\""
						+dateParts[0] + "\" "
						+ "lccp_qta=\""
						+ prefs.getString("SELECTED_CATEGORY", "GN") + "\" ";

				// Only the first eight list entries are read. At the first index past the end of
				// the list, the empty slots are filled and the loop ends.
				for (int i = 0; i < 8; i++) {

					if (i < passengers.size()) {
						// Passengers aged 5 or more get the full passenger field set. Younger ones
						// get only the separate infant name, gender and age fields.
						if (Integer.parseInt(passengers.get(i).getTrainNumber()) >= 5) {
							passengerCount++;
							String gender = "";
							String conc = "";
							String childFlag = "";
							if (passengers.get(i).getFromStation().equalsIgnoreCase("Male")) {
								gender = "m";
							} else
								gender = "f";

							// The code suffix is removed from the berth label and spaces become
							// underscores. For example, "Side Upper(SU)" becomes "Side_Upper",
							// while "Window Seat" and "No Choice" keep their space.
							String tempArr[] = passengers.get(i).getToStation().split("\\(");
							String berthPreference = tempArr[0];
							if (berthPreference.equalsIgnoreCase("Window Seat")
									|| berthPreference.equalsIgnoreCase("No Choice")) {
								berthPreference = tempArr[0];
							} else
								berthPreference = tempArr[0].replace(" ", "_");

							// With FOOD_FLAG "N" the food field is empty. Otherwise "Veg" and "Non
							// Veg" map to "Veg" and "Non_Veg", and anything else is sent as "No
							// Food".
							String foodPref = "";
							if (prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("N"))
								foodPref = "";
							else if (passengers.get(i).getDepartureTime().equalsIgnoreCase("Veg"))
								foodPref = "Veg";
							else if (passengers.get(i).getDepartureTime().equalsIgnoreCase("Non Veg"))
								foodPref = "Non_Veg";
							else
								foodPref = "No Food";

							// The concession code depends on gender and age. Men aged 60 or more
							// and women aged 58 or more get "NOCONC" on train types G and M. On
							// other train types they get the senior code only if
							// getCurrentStatus() is "YES", and "NOCONC" if not. Younger passengers
							// get "BLANK".
							int passAge = Integer.parseInt(passengers.get(i).getTrainNumber());
							if (passengers.get(i).getFromStation().equalsIgnoreCase("Male")) {
								if (passAge >= 60) {
									
									if (prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G") || prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M")) {
										conc = "NOCONC";
									} else {
										if (passengers.get(i).getCurrentStatus().equalsIgnoreCase("YES")) {
											conc = "SRCTZN";
										} else {
											conc = "NOCONC";
										}
									}

								} else {
									conc = "BLANK";
								}
							} else if (passengers.get(i).getFromStation().equalsIgnoreCase("Female")) {
								if (passAge >= 58) {
									if (prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G") || prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M")) {
										conc = "NOCONC";
								    } else {
										if (passengers.get(i).getCurrentStatus().equalsIgnoreCase("YES")) {
											conc = "SRCTNW";
										} else {
											conc = "NOCONC";
										}
									}

								} else {
									conc = "BLANK";
								}

							}
							
							// In general quota, any nationality other than "INDIA(IN)" replaces
							// the code chosen above. Seniors by the same age limits get "NOCONC"
							// and everyone else gets "BLANK".
							if (prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") &&!passengers.get(i).getFare().contains("INDIA(IN)")) {
								if ((passengers.get(i).getFromStation().equalsIgnoreCase("Female")
										&& Integer.parseInt(passengers.get(i).getTrainNumber()) >= 58)
										|| (passengers.get(i).getFromStation().equalsIgnoreCase("Male")
												&& Integer.parseInt(passengers.get(i).getTrainNumber()) >= 60))
									conc = "NOCONC";
								else
									conc = "BLANK";
							}

							// passengerCountv1 numbers the fields of this passenger, counting only
							// passengers aged 5 or more. For example, a list of an adult, an
							// infant and an adult gives numbers 1 and 2 to the two adults.
							passengerCountv1++;
							String bedRollFlag = "";
							// The bedroll value comes from the row only when BEDROLL is "Y";
							// otherwise "N" is sent.
							if (prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y"))
								bedRollFlag = passengers.get(i).getBookingStatus();
							else
								bedRollFlag = "N";
							childFlag = getChildFareFlag(i);
							// Nationality is stored as "NAME(CODE)", and only the code is sent:
							// "INDIA(IN)" gives "IN". A value without "(" throws here. The outer
							// catch then leaves responseBody null, so onPostExecute shows a general
							// error message.
							String nationalityCode[] = passengers.get(i).getFare().split("\\(");
							// The passenger name passes through escapeXmlAttribute, while the
							// other values are inserted as stored.
							p2 = p2 + "lccp_childflag" + passengerCountv1 + "=\"" + childFlag + "\" " + "lccp_psgnname"
									+ passengerCountv1 + "=\"" + escapeXmlAttribute(passengers.get(i).getTrainName()) + "\" "
									+ " lccp_psgnsex" + passengerCountv1 + "=\"" + gender + "\" "
									+ "  lccp_psgnage" + passengerCountv1 + "=\"" + passengers.get(i).getTrainNumber()
									+"\" "
									+ " lccp_psgnberthpref" + passengerCountv1 + "=\"" + berthPreference + "\" "
									+ "  lccp_psgnfoodpref" + passengerCountv1 + "=\"" + foodPref + "\" "
									+ "  lccp_psgnconc" + passengerCountv1 + "=\"" + conc + "\" "
									+ "   lccp_psgnbedroll" + passengerCountv1 + "=\"" + bedRollFlag + "\" "
								  + "   nationality" + passengerCountv1 + "=\""+ nationalityCode[1].replace(")", "") + "\"  ";

							// for saving passport number of passenger
							if (!passengers.get(i).getBerth().toString().trim().equalsIgnoreCase("")
									&& !passengers.get(i).getFare().contains("INDIA(IN)")
									&& prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")) {
								// The id number is sent for general-quota passengers who are not
								// Indian and have one. It is also added to PASS_PASSPORT_NUM,
								// joined by " - ": a first value "A1" gives "A1", and a later "B2"
								// gives "A1 - B2".
								p2 = p2 + "idCardNumber" + passengerCountv1 + "=\""+ escapeXmlAttribute(passengers.get(i).getBerth()) + "\"    ";
								prefsEditor = prefs.edit();
								if (prefs.getString("PASS_PASSPORT_NUM", "").equalsIgnoreCase("")){
									prefsEditor.putString("PASS_PASSPORT_NUM", passengers.get(i).getBerth());
								}else{
									prefsEditor.putString("PASS_PASSPORT_NUM", prefs.getString("PASS_PASSPORT_NUM", " ")+ " - "
													+ passengers.get(i).getBerth());
								}
								prefsEditor.commit();

							} else {
								// For other passengers, an empty PASS_PASSPORT_NUM stays empty.
								// Once it holds a value, this row's getBerth() is still appended
								// after " - ", even when that value is empty.
								prefsEditor = prefs.edit();
								if (prefs.getString("PASS_PASSPORT_NUM", "").equalsIgnoreCase(""))
									prefsEditor.putString("PASS_PASSPORT_NUM", "");
								else
									prefsEditor.putString("PASS_PASSPORT_NUM",prefs.getString("PASS_PASSPORT_NUM", " ")
                                  + " - "
													+ passengers.get(i).getBerth());
								prefsEditor.commit();

							}

						} else if (Integer.parseInt(passengers.get(i).getTrainNumber()) < 5) {
							String gender = "";
							if (passengers.get(i).getFromStation().equalsIgnoreCase("Master")) {
								gender = "m";
							} else
								gender = "f";
							infantCount++;
							infantPart = infantPart + "lccp_chpsgnname" + infantCount + "=\"" + escapeXmlAttribute(passengers.get(i).getTrainName())
									+ "\" " + "  lccp_chpsgnsex" + infantCount + "=\"" + gender + "\" "
									+ "  lccp_chpsgnage" + infantCount + "=\"" + passengers.get(i).getTrainNumber()
									+ "\"    ";
						}
					} else {
						// Adult slots are filled with empty values up to 6, and infant slots up to
						// 2. For example, two adults and one infant produce empty fields for adult
						// numbers 3 to 6 and infant number 2.
						for (int j = 1; j <= 6 - passengerCount; j++) {
							int pos = passengerCount + j;
							p2 = p2 + "lccp_childflag" + pos + "=\"Y\"" + " lccp_psgnname" + pos + "=\"\""
									+ " lccp_psgnsex" + pos + "=\"\"" + " lccp_psgnage" + pos + "=\"\""
									+ " lccp_psgnberthpref" + pos + "=\"\"" + " lccp_psgnfoodpref" + pos + "=\"\"" 
									+ " lccp_psgnconc" + pos + "=\"\""+ " lccp_psgnbedroll" + pos + "=\"\"" + " ";
						}
						for (int j = 1; j <= 2 - infantCount; j++) {
							int pos = infantCount + j;

							infantPart = infantPart + "lccp_chpsgnname" + pos + "=\"\"" + " lccp_chpsgnsex" + pos + "=\"\""
									+ " lccp_chpsgnage" + pos + "=\"\"" + "  ";
						}
						// The padding runs once, so the loop stops as soon as it is done.
						break;
					}

				}
				p3 = p1 + p2 + infantPart;
				// resChoice is reset to 3 whenever CLASS_STATUS contains none of "RAC", "AVA" and
				// "CON"; otherwise the dialog's choice is sent.
				if (!prefs.getString("CLASS_STATUS", "NA").trim().contains("RAC") && !prefs.getString("CLASS_STATUS", "NA").contains("AVA") && !prefs.getString("CLASS_STATUS", "NA").contains("CON"))
					resChoice = 3;
				// The account fields come from encrypted string resources decrypted at run time.
				// The mobile number is read from the screen, not from prefs.
				p3 = p3 + " accountNumber=\""
						+ AesCrypto.decrypt(getString(R.string.CID)) 
						+ "\""
						+ "  " + "accountPassword=\""
						+ AesCrypto.decrypt(getString(R.string.CPWD)) + "\" "
						+ " " + "operatorCode=\"IRCTC CONNECT\"" + "  "
						+ "clientIP=\"" + clientIp + "\"" + "  "
						+ "mobileNumber=\"" + mobileView.getText().toString().trim() + "\"" + "  "
						+ "userid=\"" + AesCrypto.decrypt(getString(R.string.CID)) + "\"" + "  "
						+ "password=\"" + AesCrypto.decrypt(getString(R.string.CPWD)) + "\"" + "  "
						+ "resChoice=\"" + resChoice + "\"" + " "
						+ "OperatorTxnID=\"10253547845231478547\"  "
						+ "lccp_clsupgrade=\"" + autoUpgradeFlag + "\" ";
				
				// The coach id is sent only when the user entered one, because an empty coach is
				// allowed.
				if (!coachId.trim().equalsIgnoreCase("")){
					p3 = p3 +"lccp_coachid=\"" + escapeXmlAttribute(coachId) + "\" ";
				}
				if (!deviceID.trim().equalsIgnoreCase("")) {
					p3 = p3 +"deviceId=\"" + deviceID + "\" ";
				}
				// dynamicFlg is sent only in general quota, and only for a DYNAMIC_TRAIN of "Y" or
				// "N"; any other stored value sends no dynamicFlg.
				if (prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y") && prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")) {
					p3 = p3 + "dynamicFlg=\"" + prefs.getString("DYNAMIC_TRAIN", "Y") + "\"  ";
				}else if(prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N") && prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")){
					p3 = p3 + "dynamicFlg=\"" + prefs.getString("DYNAMIC_TRAIN", "N") + "\"  ";
				}
				p3 = p3 + "yatraFlag=\"" +  prefs.getString("YATRA_FLAG", "N")  + "\"  ";
				p3 = p3 + "busFlag=\"" +  prefs.getString("BUS_FLAG", "N")  + "\"  ";
				// responseType JSON asks for a JSON reply, and the attribute list is then closed
				// as one empty element.
				p3 = p3 + "responseType=\"JSON\" />";
				DebugLog.init();
				// The call blocks, which is why it runs in doInBackground. The namespace, endpoint
				// and method name all come from string resources.
				responseBody = SoapServiceClient
						.create(AddPassenger.this)
						.callService(
								p3,
								getResources()
										.getString(
												R.string.NAMESPACE),
								getResources().getString(
										R.string.URL_PREPARE_E_TICKET),
								getResources()
										.getString(
												R.string.METHODNAME_PREPARE_E_TICKET));
				DebugLog.log("inputXmlADDPassResponse : ", responseBody);
			} catch (Exception e) {
				responseBody = null;

			}

			// The empty string is not used; onPostExecute reads responseBody instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// A null responseBody means the call or request building failed. A general error
			// message is shown, and the progress dialog is dismissed below.
			if (responseBody != null) {
				// A reply that cannot be turned into a JSON object shows the general error dialog.
				JSONObject jsonObj = SoapServiceClient.create(AddPassenger.this)
						.toJsonObject(responseBody);
				if (jsonObj != null) {

					// An "Error" object in the reply shows its errorDescription, and the passenger
					// list and table are left as they are.
					if (jsonObj.optJSONObject("Error") != null) {

						try {
							JSONObject error = (JSONObject) jsonObj
									.get("Error");
							MessageDialog errorDialog = new MessageDialog(AddPassenger.this,
									getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
									error.get("errorDescription").toString());
						FragmentTransaction transaction=AddPassenger.this.getFragmentManager().beginTransaction();
						transaction.add(errorDialog, "Error Message");
						transaction.commitAllowingStateLoss();
						} catch (JSONException e) {
						}

					} else {

						try {
							// countPassengers works on the in-memory list, which this method does
							// not reload after the table is cleared below. So the child and adult counts
							// passed to the payment screen below still reflect the booked
							// passengers.
							countPassengers();
							passengerListView.invalidateViews();

							// Every field read here with get() is required. If any is missing, a
							// JSONException leads to the general error dialog before the table is
							// cleared or the payment screen opens.
							JSONObject tempResponse = (JSONObject) jsonObj.get("ePrepareOutput");
							Intent done = new Intent(AddPassenger.this,TrainPayment.class);
							done.putExtra("GOOGLE_CARD_FLAG", googleCardFlag);
							done.putExtra("TOTAL_FARE",tempResponse.get("totalFare").toString());
							done.putExtra("ARP_DAYS", tempResponse.get("arpDays").toString());
							done.putExtra("AVAIL_DETAIL", tempResponse.get("availabilityDetails").toString());
							done.putExtra("TICKET_FARE", tempResponse.get("ticketFare").toString());
							done.putExtra("OPRT_TXT_ID", tempResponse.get("operatorTxnID").toString());
							done.putExtra("TICKET_N0", tempResponse.get("ticketNumber").toString());
							done.putExtra("SERVICE_CHARGE", tempResponse.get("serviceCharge").toString());
							done.putExtra("CHILD_COUNT", childCount);
							done.putExtra("ADULT_COUNT", adultCount);
							done.putExtra("AUTO_UPGRADE", autoUpgradeFlag);
							done.putExtra("NEW_AVAILABILITY_DETAIL", tempResponse.get("availabilityDetails").toString());
							// paymentOptions takes the shared cache from PaymentDataStore the
							// first time. Later it is cleared and refilled, so options from an
							// earlier quote do not carry over.
							if(paymentOptions==null){
								paymentOptions = PaymentDataStore.getInstance().getCache();
							}else 
								paymentOptions.clear();
							// Each payment option is stored only when its value's text contains
							// "true"; missing keys and other values add nothing.
							if(tempResponse.has("MobikWik") && tempResponse.get("MobikWik").toString().contains("true"))
								paymentOptions.put("MOBIKWIK_STATUS", tempResponse.get("MobikWik").toString());
							if(tempResponse.has("SbiBuddy") && tempResponse.get("SbiBuddy").toString().contains("true"))
								paymentOptions.put("IS_SBI_BUDDY_ONLINE", tempResponse.get("SbiBuddy").toString());
							if(tempResponse.has("PayuMoney") && tempResponse.get("PayuMoney").toString().contains("true"))
								paymentOptions.put("PAYU", tempResponse.get("PayuMoney").toString());
							if(tempResponse.has("Paytm") && tempResponse.get("Paytm").toString().contains("true"))
								paymentOptions.put("PAYTM", tempResponse.get("Paytm").toString());
							if(tempResponse.has("ZipCash") && tempResponse.get("ZipCash").toString().contains("true"))
								paymentOptions.put("ZIPCASH", tempResponse.get("ZipCash").toString());
							if(tempResponse.has("OTHERPAYMENTS") && tempResponse.get("OTHERPAYMENTS").toString().contains("true"))
								paymentOptions.put("OTHERPAYMENTS", tempResponse.get("OTHERPAYMENTS").toString());
							// TICKET_TRANSACTION_ID falls back to an empty string, unlike the
							// required ticketNumber read above.
							if(tempResponse.has("ticketNumber")){
								done.putExtra("TICKET_TRANSACTION_ID", tempResponse.get("ticketNumber").toString());
							} else done.putExtra("TICKET_TRANSACTION_ID", "");
							// A fare description is passed on only when BUS_FLAG is "S" and the
							// reply has one.
							if(prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S") && tempResponse.has("fareDesc")){
								done.putExtra("BUS_FLAG_FARE_DESC", tempResponse.get("fareDesc").toString());
							}
							// INSURANCE_FLAG is "Y" only for an InsuranceFlag of "true"; a missing
							// or different value gives "N".
							prefsEditor = prefs.edit();
							if(tempResponse.has("InsuranceFlag") && tempResponse.get("InsuranceFlag").toString().equalsIgnoreCase("true")){
									prefsEditor.putString("INSURANCE_FLAG", "Y");
							}else
								prefsEditor.putString("INSURANCE_FLAG", "N");
							prefsEditor.commit();
	
							// A missing or empty insurance amount is stored as "0".
							prefsEditor = prefs.edit();
							if(tempResponse.has("insuranceAmount") && !tempResponse.get("insuranceAmount").toString().equalsIgnoreCase(""))
									prefsEditor.putString("INSURANCE_AMOUNT", tempResponse.get("insuranceAmount").toString());
							else
								prefsEditor.putString("INSURANCE_AMOUNT", "0");
							prefsEditor.commit();

							// The local passenger table is emptied only after every required field
							// has been read, just before the payment screen starts.
							passengerDb.open();
							passengerDb.clearBookingPassengers();
							passengerDb.close();
							startActivity(done);
							overridePendingTransition(R.anim.left_in, R.anim.right_out);
						} catch (JSONException e) {
							showGeneralError();
						}

					}
				} else {
					showGeneralError();
				}
			} else {
				showGeneralError();
			}
			try {
				// Dismissing can throw if the activity's window is already gone. Those exceptions
				// are ignored and the field is cleared in any case.
				if ((progressDialog != null) && progressDialog.isShowing()) {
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
	 * Starts PaymentTask directly when checkChildFarePolicy returns SUCCESS. The two SUCCESS_
	 * codes first show a yes or no dialog whose listeners continue the flow. Any other value is an
	 * error text, shown with an OK button only.
	 */
	public void proceedToPayment() {
		String msg = checkChildFarePolicy();
		if (msg.equalsIgnoreCase("SUCCESS")) {
			PaymentTask pt = new PaymentTask();
			pt.execute();
		} else if (msg.equalsIgnoreCase("SUCCESS_ASK_PERMISSION")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Add Passenger");
			// Shown for SUCCESS_ASK_PERMISSION, the case where child fare is allowed but the class
			// is not a valid child fare class.
			builder.setMessage("In your selected Train class, child between 5 to 11 year will be given full seat and charged full fare.")
					.setCancelable(true)
					.setPositiveButton("YES", new ChildFullFareAcceptListener(this))
					.setNegativeButton("NO", new ChildFullFareDeclineListener(this));

			AppUtils.showStyledDialog(builder);
		} else if (msg.equalsIgnoreCase("SUCCESS_DEFAULT_MSG_WITH_CHILD")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Add Passenger");
			// Shown when the class allows child fare and the list has at least one child aged 5 to
			// 11 within the seat rule.
			builder.setMessage("Full fare will be charged if seat/berth is opted for child. Half of the adult fare will be charged, if seat/berth not opted for a child.")
					.setCancelable(true)
					.setPositiveButton("YES", new ChildFareNoticeAcceptListener(this))
					.setNegativeButton("NO", new CloseDialogListener(this));

			AppUtils.showStyledDialog(builder);

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Add Passenger");
			builder.setMessage(msg).setCancelable(true)
					.setPositiveButton("OK", new DismissDialogListener(this));

			AppUtils.showStyledDialog(builder);
}
	}

	/**
	 * Returns a status code, or an error message when the seat rule is broken. Only when child
	 * fare is allowed and the class is valid are passengers aged 5 to 11 split into with-seat and
	 * without-seat by getCoachType(). Under 5 is not counted, and 12 or more counts as adult.
	 */
	public String checkChildFarePolicy() {
		String flag = "SUCCESS";
		if (prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y") && prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("N")) {
			flag = "SUCCESS_ASK_PERMISSION";
		} else if (prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y") && prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("Y")) {
			int children = 0, adults = 0, withSeat = 0, noSeat = 0;
			for (int i = 0; i < passengers.size(); i++) {
				int passAge = Integer.parseInt(passengers.get(i).getTrainNumber());
				if (passAge >= 5 && passAge <= 11) {
					if (passengers.get(i).getCoachType().equalsIgnoreCase("Y")) {
						withSeat++;
					} else
						noSeat++;
					children++;
				} else if (passAge < 5) {
					// infants are not counted
				} else {
					adults++;
				}
			}
			// Children without a seat need someone with a seat each. For example, 1 adult and 2
			// seatless children give 1 < 2 and the error. 1 adult and 1 seatless child give 1 >= 1
			// and the child fare notice.
			if (adults + withSeat >= noSeat) {
				if (children > 0)
					flag = "SUCCESS_DEFAULT_MSG_WITH_CHILD";
			} else
				flag = "Number of child without berth option must be less than or equal to number of passengers with berth.";
		}
		return flag;
	}

	/**
	 * Saves the mobile number from the screen back to prefs in encrypted form, the same form
	 * populateTrainInfo decrypts.
	 */
	public void saveMobileNumber() {
		prefsEditor = prefs.edit();
		prefsEditor.putString("USER_MOB_NO", AesCrypto.encrypt(mobileView.getText().toString().trim()));
		prefsEditor.commit();
	}

	/**
	 * Shows one row per passenger from the static passengers list, so a reload only needs
	 * invalidateViews. Any exception while filling a row is ignored and the row is returned as far
	 * as it got.
	 */
	static class PassengerAdapter extends BaseAdapter {
		private LayoutInflater inflate;

		public PassengerAdapter(Context context) {
			inflate = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return passengers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than a passenger; row data is always read from
			// passengers by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are reused through a ViewHolder kept in the view's tag, so findViewById
			// runs only when a row is first inflated.
			ViewHolder holder = null;
			View tempConvertView = convertView;
			try {
				if (tempConvertView != null)
					holder = (ViewHolder) tempConvertView.getTag();
				else if (tempConvertView == null) {
					tempConvertView = inflate.inflate(R.layout.add_passenger_listview, null);
					holder = new ViewHolder();
					holder.nameView = (TextView) tempConvertView.findViewById(R.id.TXT_PASSENGER_NAME);
					holder.ageView = (TextView) tempConvertView.findViewById(R.id.TXT_PASSENGER_AGE);
					holder.genderView = (TextView) tempConvertView.findViewById(R.id.TXT_PASSENGER_GENDER);
					holder.deleteLayout = (LinearLayout) tempConvertView.findViewById(R.id.LAY_DELETE_PASSENGER);
					holder.imageView = (ImageView) tempConvertView.findViewById(R.id.IMG_BTN_PASS_IMAGE);
					holder.foodView = (TextView) tempConvertView.findViewById(R.id.TXT_PASSENGER_FOOD_PREF);
					tempConvertView.setTag(holder);
				}

				String berth = "";
				// "No Ticket Issue" is kept as it is. Every other label is cut to its code, so
				// "Lower(LB)" gives "LB".
				if (passengers.get(position).getToStation().trim().equalsIgnoreCase("No Ticket Issue")){
					berth = "No Ticket Issue";
				}else {
					String tempArr[] = passengers.get(position).getToStation().split("\\(");
					berth = tempArr[1].replace(")", "").trim();
				
				}
				// The list's background is removed each time a row is drawn.
				passengerListView.setBackground(null);
				holder.nameView.setText(passengers.get(position).getTrainName());
				holder.ageView.setText(passengers.get(position).getTrainNumber());

				// The second line is the first letter of getFromStation(), then the berth code,
				// then getTravelTime() when it is not blank. For example, "M | LB".
				if (isBerthAllowed(passengers.get(position).getToStation().trim())) {
					if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") 
							&& !prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G")){
						if (passengers.get(position).getFromStation() != null) {
							if(passengers.get(position).getTravelTime().trim().equalsIgnoreCase(""))
								holder.genderView.setText(passengers.get(position).getFromStation().trim().charAt(0) + " | " + berth);
							else
								holder.genderView.setText(passengers.get(position).getFromStation().trim().charAt(0) + " | "
										+ berth + " | " + passengers.get(position).getTravelTime());
						}
					} else {
						if(passengers.get(position).getTravelTime().trim().equalsIgnoreCase(""))
							holder.genderView.setText(passengers.get(position).getFromStation().trim().charAt(0) + " | " + berth);
						else
							holder.genderView.setText(passengers.get(position).getFromStation().trim().charAt(0) + " | "
									+ berth + " | " + passengers.get(position).getTravelTime());
					}
				} else if (berth.equalsIgnoreCase("No Ticket Issue")) {
					// Rows marked "No Ticket Issue" show that text in place of a berth code. In
					// general quota on trains of type other than G, the travel time is left out.
					if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") 
							&& !prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G")){
						if (passengers.get(position).getFromStation() != null) {
							holder.genderView.setText(passengers.get(position).getFromStation().trim().charAt(0) + " | No Ticket Issue");
						}
					} else {
						if(passengers.get(position).getTravelTime().trim().equalsIgnoreCase(""))
							holder.genderView.setText(passengers.get(position).getFromStation().trim().charAt(0) + " | No Ticket Issue");
						else
							holder.genderView.setText(passengers.get(position).getFromStation().trim().charAt(0) + " | No Ticket Issue"
									+ " | " + passengers.get(position).getTravelTime());
					}
				} else {
					// A berth not allowed for the class turns characters 4 and 5 red, which is the
					// start of the berth code. For example, "F | MB" shows "MB" in red, and the
					// row is shown with the wrong berth.
					if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") 
							&& !prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G")){
						if (passengers.get(position).getFromStation() != null) {
							String coachDetailAlert = passengers.get(position).getFromStation().trim().charAt(0) + " | " + berth;
							Spannable coachDetailAlertWithColor = new SpannableString(coachDetailAlert);
							coachDetailAlertWithColor.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.genderView.setText(coachDetailAlertWithColor);
						}
					} else {
						if(passengers.get(position).getTravelTime().trim().equalsIgnoreCase("")){
							String coachDetailAlert = passengers.get(position).getFromStation().trim().charAt(0) + " | " + berth;
							Spannable coachDetailAlertWithColor = new SpannableString(coachDetailAlert);
							coachDetailAlertWithColor.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.genderView.setText(coachDetailAlertWithColor);
						}else{
							String coachDetailAlert = passengers.get(position).getFromStation().trim().charAt(0) + " | " + berth + " | " + passengers.get(position).getTravelTime();
							Spannable coachDetailAlertWithColor = new SpannableString(coachDetailAlert);
							coachDetailAlertWithColor.setSpan(new ForegroundColorSpan(0xFFFF0000), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.genderView.setText(coachDetailAlertWithColor);
						}
					}
				}

				// The food label appears only for passengers aged 5 or more, and only when
				// FOOD_FLAG is "Y" or "D". A stored "NA" shows in red with the grey icon.
				int passAge = Integer.parseInt(passengers.get(position).getTrainNumber());
				if (passAge >= 5) {
					if (prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("Y")|| prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("D")) {
						if (passengers.get(position).getDepartureTime().equalsIgnoreCase("NA")) {
							holder.foodView.setText("NA");
							holder.foodView.setTextColor(Color.RED);
							holder.foodView.setVisibility(View.VISIBLE);
							holder.foodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_grey, 0, 0, 0);
						} else {
							holder.foodView.setText(passengers.get(position).getDepartureTime());
							holder.foodView.setTextColor(Color.LTGRAY);	
							holder.foodView.setVisibility(View.VISIBLE);
							if (passengers.get(position).getDepartureTime().equalsIgnoreCase("Veg")) {
								holder.foodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_green, 0, 0, 0);
							} else if (passengers.get(position).getDepartureTime().equalsIgnoreCase("Non Veg")) {
								holder.foodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_red, 0, 0, 0);
							} else {
								holder.foodView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.food_grey, 0, 0, 0);
							}
						}
					} else {
						holder.foodView.setText("NA");
						holder.foodView.setTextColor(Color.LTGRAY);
						holder.foodView.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.foodView.setText("NA");
					holder.foodView.setTextColor(Color.LTGRAY);
					holder.foodView.setVisibility(View.INVISIBLE);
				}

				// Under 5 uses the child icons and 5 or more uses the adult icons. A row whose
				// remarks read INVALID gets the red icon and a bounce animation that repeats
				// without end.
				if (passAge < 5) {

					if (passengers.get(position).getRemarks() != null) {
						if (passengers.get(position).getRemarks().equalsIgnoreCase("INVALID")) {
							holder.imageView.setVisibility(View.VISIBLE);
							holder.imageView.setImageResource(R.drawable.male_child_red);
							Animation shake = AnimationUtils.loadAnimation(inflate.getContext(), R.anim.bounce);
							shake.setRepeatCount(Animation.INFINITE);
							shake.setAnimationListener(new RefreshAnimationListener(this));
							holder.imageView.startAnimation(shake);

						} else {
							holder.imageView.setVisibility(View.VISIBLE);
							holder.imageView.setImageResource(R.drawable.male_child);
						}

					} else {
						holder.imageView.setVisibility(View.VISIBLE);
						holder.imageView.setImageResource(R.drawable.male_child);
					}

				} else {
					if (passengers.get(position).getRemarks() != null) {
						if (passengers.get(position).getRemarks().equalsIgnoreCase("INVALID")) {
							holder.imageView.setImageResource(R.drawable.male_red);
							Animation shake = AnimationUtils.loadAnimation(inflate.getContext(), R.anim.bounce);
							shake.setRepeatCount(Animation.INFINITE);
							shake.setAnimationListener(new AnimationEndInvalidateListener(this));
							holder.imageView.startAnimation(shake);
						} else {
							holder.imageView.setImageResource(R.drawable.male);
						}
					} else {
						holder.imageView.setImageResource(R.drawable.male);
					}
				}

				// Each bind creates a new listener with the current position, so a reused row
				// deletes the passenger it now shows.
				holder.deleteLayout.setOnClickListener(new RemoveClickListener(position, inflate.getContext()));

			} catch (final NumberFormatException e) {
			} catch (final Exception e) {
			}
			return tempConvertView;
		}

		/**
		 * Asks the user to confirm removing the passenger at position. The YES and NO listeners
		 * receive this object, so they can read its position and context.
		 */
		class RemoveClickListener implements View.OnClickListener {
			int position;
			Context context;

			RemoveClickListener(int p, Context con) {
				position = p;
				context = con;
			}

			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Remove passenger");
				builder.setMessage("Do you want to remove this passenger?")
						.setCancelable(true)
						.setPositiveButton("YES", new RemovePassengerClickListener(this))
						.setNegativeButton("NO", new CloseDialogClickListener(this));
				AppUtils.showStyledDialog(builder);
			}

		}

		/**
		 * Caches the row's child views so rebinding a reused row needs no lookups.
		 */
		static class ViewHolder {
			TextView nameView;
			TextView ageView;
			TextView genderView;
			LinearLayout deleteLayout;
			ImageView imageView;
			TextView foodView;
		}
	}

	/**
	 * Fetches the train's route for the travel date, rebuilds stationList from it, and then opens
	 * the preferences dialog.
	 */
	class PreferencesTask extends AsyncTask<Void, Void, String> {
		String responseBody;
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AddPassenger.this);
			progressDialog.setTitle("Preferences");
			progressDialog.setMessage("Getting Preferences....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);

		}

		@Override
		protected String doInBackground(Void... param) {
			try {

				// The date is split the same way as in PaymentTask: index 0 is the year, 1 the
				// month and 2 the day.
				String dateParts[] = (DateUtils.toIsoDate(prefs.getString("DOJ", "NA"))).split("-");
				// Creating Xml Structure for the route enquiry request
				String inputXmlLoginRequest;
				inputXmlLoginRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RouteEnqInput " + "lccp_trn_no=\""
						+ prefs.getString("TRAIN_NUMBER", "GN") + "\"  "
						+ "lccp_day=\"" + dateParts[2] + "\"  "
						+ "lccp_month=\"" + dateParts[1] + "\" "
						+ " lccp_year=\"" + dateParts[0]  + "\"  "
					    + "responseType=\"JSON\" />" ;

				DebugLog.init();
				DebugLog.log("inputXmlLoginRequest : ", inputXmlLoginRequest);
				responseBody = SoapServiceClient
						.create(AddPassenger.this)
						.callService(
								inputXmlLoginRequest,
								getResources().getString(R.string.NAMESPACE),
								getResources().getString(R.string.URL_ENQUIRY),
								getResources().getString(
										R.string.METHODNAME_GET_ROUTE_DETAILS));

				DebugLog.log("inputXmlLoginResponse : ", responseBody);

			} catch (Exception e) {
				responseBody = null;

			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null response, from a failed call, only dismisses the progress dialog below.
			if (responseBody != null) {
				JSONObject jsonObj = SoapServiceClient.create(AddPassenger.this).toJsonObject(responseBody);
				if (jsonObj != null) {
					if (jsonObj.optJSONObject("Error") != null) {
						try {
							JSONObject error = (JSONObject) jsonObj.get("Error");
							MessageDialog errorDialog = new MessageDialog(
									AddPassenger.this,
									getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
									error.get("errorDescription").toString());
						FragmentTransaction transaction=AddPassenger.this.getFragmentManager().beginTransaction();
						transaction.add(errorDialog, "Error Message");
						transaction.commitAllowingStateLoss();
						} catch (JSONException e) {
						}
					} else {
						try {
							// Replies of 2 characters or fewer leave stationList as it is; the
							// dialog still opens with it.
							if (responseBody.length() > 2) {
								JSONObject j = new JSONObject(responseBody);
								j = j.getJSONObject("PrsRouteEnqOutput");
								JSONArray routeList = j.getJSONArray("RouteEnquiryList");
								// When stationList is not null it is cleared and refilled in
								// place, so the dialog's spinner shows only this route.
								if(stationList==null)
									stationList=StationRegistry.getInstance().getStations();
								else
									stationList.clear();
								int length = routeList.length();
								boolean flag = false;
								// Collection starts at the departure station and stops at the
								// arrival station, which is not added. Rows whose remarks are
								// "STATION DELETED" or "PASSING THRU STN" are skipped. For a route
								// A, B, C, D from A to D, with B passing through, the list is A
								// then C.
								for (int i = 0; i < length; i++) {
									JSONObject route = routeList.getJSONObject(i);

									if (route.getString("stnCode").equalsIgnoreCase(prefs.getString("DEPARTURE_STNCODE", "NA")))
										flag = true;
									if (flag == true && !(route.getString("remarks").trim().equalsIgnoreCase("STATION DELETED")) && !(route.getString("remarks").trim().equalsIgnoreCase("PASSING THRU STN"))) {

										if (route.getString("stnCode").equalsIgnoreCase(prefs.getString("ARRIVAL_STNCODE", "NA")))
											flag = false;
										else {

											// Labels are stored as two spaces, the name, then the
											// code in spaced parentheses.
											stationList.add("  " + route.getString("stnName")
															+ " ( " + route.getString("stnCode") + " ) ");
										}
									}
								}

							}
						} catch (JSONException e) {
						}
						// The dialog opens after the list is rebuilt, even when parsing fails
						// partway, so it may show a partial list.
						showPreferencesDialog(AddPassenger.this);
					}
				} else {
					showGeneralError();
				}
			}

			try {
				if ((progressDialog != null) && progressDialog.isShowing()) {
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
	 * Sets up the screen in this order: the analytics event; then the database helper and prefs,
	 * which the static helpers need; action bar and menu; views; passenger load and count; train
	 * summary; listeners. The outer catch ignores any failure, so a failing step leaves the rest
	 * undone.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_passenger);
		// The analytics event has its own catch, so a tracking failure does not stop the screen
		// from being set up.
		try{
			analyticsTracker=EasyTracker.getInstance(this);
			analyticsTracker.send(
				     MapBuilder.createEvent("SCREEN","SCREEN_OPEN","ADDPASSENGER SCREEN",null)
				        .build());
		}catch(Exception e){
		}
		passengerDb = new IrctcDbHelper(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setupActionBar(savedInstanceState);
		bindViews();
		// passengers is loaded after bindViews because invalidateViews needs the bound list view.
		passengerDb.open();
		passengers.clear();
		passengers = passengerDb.getBookingPassengers();
		passengerListView.invalidateViews();
		countPassengers();
		passengerDb.close();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		populateTrainInfo();
		setListeners();
		// Shows a notice when GATIMAAN_FLAG_FOR_DIALOG is set and the train type is "M". The OK
		// button goes to GatimaanFlagResetListener.
		boolean gatimaanPop = prefs.getBoolean("GATIMAAN_FLAG_FOR_DIALOG",false);
				if(gatimaanPop && prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M")){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Add Passenger");
					builder.setMessage(getResources().getString(R.string.GATIMAAN_MSG_ON_ADD_PASS))
					.setCancelable(true)
					.setPositiveButton("OK", new GatimaanFlagResetListener(this));
				AppUtils.showStyledDialog(builder);
				}
		}catch(Exception e){}
	}
	
	
	/**
	 * Clears the station list and saved preferences, then opens MainActivity and finishes this
	 * screen instead of going back through the stack.
	 */
	@Override
	public void onBackPressed() {
		StationRegistry.getInstance().getStations().clear();
		preferences.clear();
		Intent login = new Intent(this, MainActivity.class);
		startActivity(login);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}
	
	  /**
	   * activityStart here and activityStop in onStop tell EasyTracker when the screen becomes
	   * visible and when it stops.
	   */
	  @Override
	    public void onStart() {
	        super.onStart();
	        EasyTracker.getInstance(this).activityStart(this);
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        EasyTracker.getInstance(this).activityStop(this);
	    }

}
