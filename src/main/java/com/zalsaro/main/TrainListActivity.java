/*
 * Shows the trains running between two stations on a chosen day: onCreate reads the station codes
 * and the date from the launching Intent, builds three sort tabs, a sliding menu and a custom
 * header, and wires the date controls. TrainSearchTask shows a progress dialog, sends an XML
 * request to a SOAP service on a worker thread, and passes the JSON reply back on the UI thread.
 * parseTrainList turns that reply into TrainListing and ClassTab objects in the static lists.
 * travelDate is shared static state: it must be set before a search starts, and onActivityResult
 * sets it from the calendar screen and starts a new search.
 */
package com.zalsaro.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.ClassTab;
import com.zalsaro.main.model.TrainInfoFactory;
import com.zalsaro.main.model.TrainListing;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.trainlist.TabFactory;
import com.zalsaro.main.trainlist.TrainListFragment;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class TrainListActivity extends SlidingFragmentActivity {

	// static state shared with the train list screens
	public static ArrayList<TrainListing> trains;
	// parseTrainList appends one ClassTab per class of every parsed train, the same objects that
	// are attached to each TrainListing.
	public static ArrayList<ClassTab> trainClasses = new ArrayList<ClassTab>();
	public static Resources resources;
	// Set in onCreate from the DATE extra and in onActivityResult from the calendar result.
	// TrainSearchTask reads it to build the day, month and year of the request.
	public static Date travelDate;

	// Filled from the FROM_STN_CODE and TO_STN_CODE extras in onCreate, and XML-escaped when
	// placed into the request.
	public String fromStationCode;
	public String toStationCode;
	// Raw DATE extra; it must match the pattern used by parseDate.
	public String dateString;

	// today and maxDate are computed once in onCreate; searchDate changes only after a search
	// parses successfully.
	public Date today;
	public Date maxDate;
	public Date searchDate;

	public TextView dateText;
	public ImageView dateLeftArrow;
	public ImageView dateRightArrow;
	public ImageView backButton;
	public ImageView backSlideButton;

	// Per-train scratch sets, cleared before each train is parsed. They hold the class codes
	// listed under BedRoll and DynamicFareTrain, so each ClassTab of that train can be flagged.
	public HashSet<String> bedRollClasses = new HashSet<String>();
	public HashSet<String> dynamicFareClasses = new HashSet<String>();

	public boolean isTabReady = false;
	public boolean isDateSelected = false;
	public TabHost tabHost;
	public ListFragment menuFragment;
	public SlidingMenu menu;
	public boolean isSearchPending = false;
	// Used only after a successful search, to store the searched date under TRAIN_SEARCH_DATE.
	private SharedPreferences.Editor preferencesEditor = null;
	private SharedPreferences preferences = null;

	// Calendar.add rolls the month and year as needed, so the first day of a month becomes the
	// last day of the previous month. Time of day is kept.
	public static Date subtractOneDay(Date value) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(value);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTime();
	}

	// Same rollover as subtractOneDay in the other direction, so the last day of a year becomes
	// the first day of the next.
	public static Date addOneDay(Date value) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(value);
		calendar.add(Calendar.DAY_OF_MONTH, +1);
		return calendar.getTime();
	}

	// Date.getMonth is zero-based, so one is added before padding. Month index 2 gives "3", which
	// becomes "03"; index 11 gives "12", which is left as is.
	public static String formatMonth(Date dateArg) {
		String month = (dateArg.getMonth() + 1) + "";
		if (month.length() < 2) {
			month = "0" + month;
		}
		return month;
	}

	// Includes the current time of day, not midnight.
	public static Date today() {
		return new Date();
	}

	// Adds 60, then 60, then 4 days, so the result is 124 days from now with the current time of
	// day. The intermediate getTime results are discarded; only the last one is returned.
	public static Date maxBookingDate() {
		Date today = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(today);
		calendar.add(Calendar.DAY_OF_MONTH, 60);
		calendar.getTime();
		calendar.add(Calendar.DAY_OF_MONTH, 60);
		calendar.getTime();
		calendar.add(Calendar.DAY_OF_MONTH, 4);
		return calendar.getTime();
	}

	// escape values placed into XML attributes of the request
	private static String escapeXml(String value) {
		// htmlEncode turns &, <, > and quotes into entities, so a value cannot close the
		// surrounding attribute quote of the request.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	// Inflated with the tab widget as parent only to resolve layout params; attachToRoot is false,
	// so the TabHost attaches the view itself when the tab is added. tabHost must already be
	// assigned.
	public View createTabIndicator(String text, Drawable img) {
		View tabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView title = (TextView) tabView.findViewById(R.id.text_view_tab_title);
		ImageView iconView = (ImageView) tabView.findViewById(R.id.image_view_tab_icon);

		iconView.setImageDrawable(img);
		title.setText(text);
		// The icon is given the title's own LayoutParams object, so both views share one params
		// instance.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
		title.setLayoutParams(layoutParams);
		iconView.setLayoutParams(layoutParams);

		return tabView;
	}

	// Returns null instead of throwing on malformed JSON; showRouteResult checks for null and
	// shows the generic error dialog.
	public JSONObject parseJsonObject(String inputStr) {
		JSONObject resultObject = null;
		try {
			resultObject = new JSONObject(inputStr);
		} catch (JSONException e) {
		}
		return resultObject;
	}

	// Lifecycle: onPreExecute shows the dialog on the UI thread, doInBackground makes the network
	// call, and onPostExecute hands over to showRouteResult. The reply travels in the
	// routeResponse field, not in the task's result value.
	class TrainSearchTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog = null;
		String routeResponse;

		protected String doInBackground(Void... params) {
			// Always returned empty; onPostExecute ignores it in favour of routeResponse.
			String result = "";
			String monthString = TrainListActivity.formatMonth(TrainListActivity.travelDate);
			// Date.toString has the form weekday, month, day, time, zone, year. Splitting on
			// spaces gives six tokens, and index 5 is the four-digit year used below.
			String[] datas = TrainListActivity.travelDate.toString().split(" ");

			// getDate gives the day of month unpadded (1 to 31), while the month is zero-padded by
			// formatMonth. Only the station codes come from outside, so only they are escaped.
			String inputXmlGetTrainRouteRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
					"<PrsTrainsOnRouteInput " +
					"lccp_srcstn_code=\"" + escapeXml(fromStationCode) + "\" " +
					"lccp_dstnstn_code=\"" + escapeXml(toStationCode) + "\" " +
					"lccp_day=\"" + TrainListActivity.travelDate.getDate() + "\" " +
					"lccp_month=\"" + monthString + "\" " +
					"lccp_year=\"" + datas[5] + "\" " +
					"responseType=\"JSON\"" +
					"/>";

			DebugLog.init();

			DebugLog.log("inputXmlLoginRequest : ", "" + inputXmlGetTrainRouteRequest);

			// Blocking call, which is why it runs in doInBackground. If it yields null,
			// showRouteResult treats that as a failed search.
			routeResponse = SoapServiceClient.create(TrainListActivity.this).callService(
					inputXmlGetTrainRouteRequest,
					getResources().getString(R.string.NAMESPACE),
					getResources().getString(R.string.URL_ENQUIRY),
					getResources().getString(R.string.METHODNAME_GET_TRAIN_ROUTE));

			DebugLog.log("inputXmlLoginResponse : ", routeResponse);

			return result;
		}

		/**
		 * Called from several paths, on some of them twice (once in a failure branch and again at
		 * the end of showRouteResult). Nulling the field in finally makes later calls do nothing,
		 * and dismiss errors are swallowed.
		 */
		public void dismissProgress() {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException iae) {
			} catch (Exception e) {
			} finally {
				progressDialog = null;
			}
		}

		/**
		 * Four outcomes: no reply, unparsable JSON, a JSON Error object whose errorDescription is
		 * shown, or a parsed train list. Every failure shows a MessageDialog committed with state
		 * loss allowed, so it can still be added if the activity saved its state while the task
		 * ran.
		 */
		protected void showRouteResult(String result) {
			System.out.println("------------------");

			if (routeResponse != null) {
				JSONObject jObject = parseJsonObject(routeResponse);
				if (jObject != null) {

					// optJSONObject returns null when Error is missing or is not an object, so
					// only an Error object takes this branch.
					if (jObject.optJSONObject("Error") != null) {
						try {
							JSONObject errObject = (JSONObject) jObject.get("Error");
							dismissProgress();
							MessageDialog messageDialog = new MessageDialog(
									TrainListActivity.this,
									getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
									errObject.get("errorDescription").toString().trim());
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();

							ft.add(messageDialog, "Error Message");
							ft.commitAllowingStateLoss();
						} catch (JSONException e) {
						}
					} else {
						// On success, the first (Departure) tab is selected and searchDate is
						// updated before the date is saved and shown.
						if (parseTrainList(jObject)) {
							tabHost.setCurrentTab(0);

							searchDate = travelDate;
							preferences = PreferenceManager
									.getDefaultSharedPreferences(TrainListActivity.this);
							preferencesEditor = preferences.edit();
							// Stored as Date.toString text, not in the parseDate pattern.
							preferencesEditor.putString(
									"TRAIN_SEARCH_DATE",
									searchDate + "");
							preferencesEditor.commit();
							// The first 10 characters of Date.toString are the weekday, month
							// abbreviation and zero-padded day.
							dateText.setText(travelDate.toString()
									.substring(0, 10));
							new TrainListFragment(
									TrainListActivity.trains,
									formatDate(searchDate));
						} else {
							dismissProgress();
							MessageDialog messageDialog = new MessageDialog(
									TrainListActivity.this,
									getResources()
											.getString(
													R.string.ERROR_DIALOG_BOX_TITLE),
									getResources()
											.getString(
													R.string.ERROR_DIALOG_BOX_MESSAGE));
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();

							ft.add(messageDialog, "Error Message");
							ft.commitAllowingStateLoss();
						}
					}
				} else {
					dismissProgress();
					MessageDialog messageDialog = new MessageDialog(
							TrainListActivity.this, getResources()
									.getString(R.string.ERROR_DIALOG_BOX_TITLE),
							getResources().getString(
									R.string.ERROR_DIALOG_BOX_MESSAGE));
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();

					ft.add(messageDialog, "Error Message");
					ft.commitAllowingStateLoss();
				}
			} else {
				dismissProgress();
				MessageDialog messageDialog = new MessageDialog(
						TrainListActivity.this,
						getResources().getString(
								R.string.ERROR_DIALOG_BOX_TITLE),
						getResources().getString(
								R.string.ERROR_DIALOG_BOX_MESSAGE));
				FragmentTransaction ft = getFragmentManager().beginTransaction();

				ft.add(messageDialog, "Error Message");
				ft.commitAllowingStateLoss();
			}
			// Covers the success path, which does not dismiss earlier; on failure paths the
			// earlier call has already nulled the field.
			dismissProgress();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(TrainListActivity.this);
			progressDialog.setTitle("Train Search");
			progressDialog.setMessage("Searching....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		@Override
		protected void onPostExecute(String result) {
			showRouteResult(result);
		}
	}

	// Resets the shared train list, then reads PrsListTrainsOutput. TrainsList may be an array of
	// trains or a single train object, and each is mapped the same way. Returns true only if every
	// required key is present. A missing key throws JSONException and gives false, but trains
	// added before the failure stay in the list.
	private Boolean parseTrainList(JSONObject jsonObject) {
		boolean isTrainListParserSuccess;
		isTrainListParserSuccess = false;
		try {
			// getString turns a nested object into its JSON text, which is parsed again below.
			String responseStr = jsonObject.getString("PrsListTrainsOutput");
			if (TrainListActivity.trains == null) {
				TrainListActivity.trains = TrainInfoFactory.getInstance().getTrainList();
			} else {
				TrainListActivity.trains.clear();
			}

			// Text of two characters or fewer, such as "{}", skips parsing and leaves the result
			// false, so the caller shows the error dialog.
			if (responseStr.length() > 2) {
				jsonObject = new JSONObject(responseStr);
				if (jsonObject.optJSONArray("TrainsList") != null) {
					JSONArray jsonArray = jsonObject.getJSONArray("TrainsList");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject trainObject = jsonArray.getJSONObject(i);
						TrainListing train = new TrainListing();
						train.setTrainNumber((trainObject.getString("tempTrn")));
						// startDate is optional. yatraFlag and busFlag fall back to "N" when
						// absent. All other keys are required.
						if (trainObject.has("startDate")) {
							train.setChartStatus((trainObject.getString("startDate")));
						}
						train.setTrainName((trainObject.getString("foodChoiceFlag")));
						train.setTrainType((trainObject.getString("daysOfRun")));
						train.setFromStation((trainObject.getString("originStnName")));
						train.setDepartTime((trainObject.getString("trainNo")));
						train.setToStation((trainObject.getString("notStrTrn")));
						train.setArriveTime((trainObject.getString("depTimeSrc")));
						train.setDuration((trainObject.getString("arrTimeDest")));
						train.setRunDays((trainObject.getString("originStnCode")));
						train.setDistance((trainObject.getString("sourceStnCode")));
						if (trainObject.has("yatraFlag")) {
							train.setBookingInfo((trainObject.getString("yatraFlag")));
						} else {
							train.setBookingInfo(("N"));
						}
						if (trainObject.has("busFlag")) {
							train.setWaitlist((trainObject.getString("busFlag")));
						} else {
							train.setWaitlist(("N"));
						}

						// Cleared per train so the flags reflect only this train's BedRoll
						// entries, not the previous train's.
						bedRollClasses.clear();
						if (trainObject.has("BedRoll")) {
							// optJSONArray tells a list of entries apart from a single object;
							// both forms add their classCode values to the set.
							if (trainObject.optJSONArray("BedRoll") != null) {
								JSONArray bedRollArray = trainObject.getJSONArray("BedRoll");
								int bedRollLength = bedRollArray.length();

								for (int iBedRoll = 0; iBedRoll < bedRollLength; iBedRoll++) {
									JSONObject bedRollObject = bedRollArray.getJSONObject(iBedRoll);
									bedRollClasses.add(bedRollObject.getString("classCode"));
								}
							} else {
								JSONObject bedRollObject = trainObject.getJSONObject("BedRoll");
								bedRollClasses.add((bedRollObject.getString("classCode")));
							}
						}
						dynamicFareClasses.clear();
						if (trainObject.has("DynamicFareTrain")) {
							if (trainObject.optJSONArray("DynamicFareTrain") != null) {
								JSONArray dynamicFareArray = trainObject.getJSONArray("DynamicFareTrain");
								int dynamicFareLength = dynamicFareArray.length();
								for (int iDynamicFare = 0; iDynamicFare < dynamicFareLength; iDynamicFare++) {
									JSONObject dynamicFareObject = dynamicFareArray.getJSONObject(iDynamicFare);
									dynamicFareClasses.add(dynamicFareObject.getString("classCode"));
								}
							} else {
								JSONObject dynamicFareObject = trainObject.getJSONObject("DynamicFareTrain");
								dynamicFareClasses.add((dynamicFareObject.getString("classCode")));
							}
						}
						// TrainClass may likewise be an array or one object. If it is neither,
						// getJSONObject throws and the whole parse returns false.
						if (trainObject.optJSONArray("TrainClass") != null) {
							JSONArray trainClassArray = trainObject.getJSONArray("TrainClass");
							int trainClassLength = trainClassArray.length();
							for (int iTrainClass = 0; iTrainClass < trainClassLength; iTrainClass++) {
								// For classes A1 and B2, with BedRoll listing only A1 and
								// DynamicFareTrain listing only B2, the A1 tab gets checked flag
								// "Y" and subtitle "N", while B2 gets "N" and "Y".
								ClassTab classTab = new ClassTab();
								JSONObject trainClassObject = trainClassArray.getJSONObject(iTrainClass);
								classTab.setTitle(trainClassObject.getString("classCode"));
								trainClasses.add(classTab);
								train.addSeat(classTab);
								if (bedRollClasses.contains(trainClassObject.getString("classCode"))) {
									classTab.setCheckedFlag("Y");
								} else {
									classTab.setCheckedFlag("N");
								}
								if (dynamicFareClasses.contains(trainClassObject.getString("classCode"))) {
									classTab.setSubtitle("Y");
								} else {
									classTab.setSubtitle("N");
								}
							}
						} else {
							JSONObject trainClassObject = trainObject.getJSONObject("TrainClass");
							ClassTab classTab = new ClassTab();
							classTab.setTitle((trainClassObject.getString("classCode")));
							trainClasses.add(classTab);
							train.addSeat(classTab);
							if (bedRollClasses.contains((trainClassObject.getString("classCode")))) {
								classTab.setCheckedFlag("Y");
							} else {
								classTab.setCheckedFlag("N");
							}
							if (dynamicFareClasses.contains((trainClassObject.getString("classCode")))) {
								classTab.setSubtitle("Y");
							} else {
								classTab.setSubtitle("N");
							}
						}

						// These keys are read after the classes, so a train missing one of them
						// already has its ClassTabs in trainClasses when the exception is thrown.
						train.setFare((trainObject.getString("destStnCode")));
						train.setClasses((trainObject.getString("destStnName")));
						train.setAvailability((trainObject.getString("sourceStnName")));
						train.setQuota((trainObject.getString("trainType")));
						train.setStatus((trainObject.getString("trainName")));
						TrainListActivity.trains.add(train);
					}
					isTrainListParserSuccess = true;
				} else {
					// Single-train form of TrainsList, mapped key for key like the loop body
					// above.
					JSONObject trainObject = jsonObject.getJSONObject("TrainsList");
					TrainListing train = new TrainListing();
					train.setTrainNumber((trainObject.getString("tempTrn")));
					if (trainObject.has("startDate")) {
						train.setChartStatus((trainObject.getString("startDate")));
					}
					train.setTrainName((trainObject.getString("foodChoiceFlag")));
					train.setTrainType((trainObject.getString("daysOfRun")));
					train.setFromStation((trainObject.getString("originStnName")));
					train.setDepartTime((trainObject.getString("trainNo")));
					train.setToStation((trainObject.getString("notStrTrn")));
					train.setArriveTime((trainObject.getString("depTimeSrc")));
					train.setDuration((trainObject.getString("arrTimeDest")));
					train.setRunDays((trainObject.getString("originStnCode")));
					train.setDistance((trainObject.getString("sourceStnCode")));
					if (trainObject.has("yatraFlag")) {
						train.setBookingInfo((trainObject.getString("yatraFlag")));
					} else {
						train.setBookingInfo(("N"));
					}
					if (trainObject.has("busFlag")) {
						train.setWaitlist((trainObject.getString("busFlag")));
					} else {
						train.setWaitlist("N");
					}

					// Same per-train reset as in the array branch.
					bedRollClasses.clear();
					if (trainObject.has("BedRoll")) {
						if (trainObject.optJSONArray("BedRoll") != null) {
							JSONArray bedRollArray = trainObject.getJSONArray("BedRoll");
							int bedRollLength = bedRollArray.length();

							for (int iBedRoll = 0; iBedRoll < bedRollLength; iBedRoll++) {
								JSONObject bedRollObject = bedRollArray.getJSONObject(iBedRoll);
								bedRollClasses.add((bedRollObject.getString("classCode")));
							}
						} else {
							JSONObject bedRollObject = trainObject.getJSONObject("BedRoll");
							bedRollClasses.add((bedRollObject.getString("classCode")));
						}
					}
					dynamicFareClasses.clear();
					if (trainObject.has("DynamicFareTrain")) {
						if (trainObject.optJSONArray("DynamicFareTrain") != null) {
							JSONArray dynamicFareArray = trainObject.getJSONArray("DynamicFareTrain");
							int dynamicFareLength = dynamicFareArray.length();
							for (int iDynamicFare = 0; iDynamicFare < dynamicFareLength; iDynamicFare++) {
								JSONObject dynamicFareObject = dynamicFareArray.getJSONObject(iDynamicFare);
								dynamicFareClasses.add(dynamicFareObject.getString("classCode"));
							}
						} else {
							JSONObject dynamicFareObject = trainObject.getJSONObject("DynamicFareTrain");
							dynamicFareClasses.add(dynamicFareObject.getString("classCode"));
						}
					}
					// Same array-or-object handling for TrainClass as in the array branch.
					if (trainObject.optJSONArray("TrainClass") != null) {
						JSONArray trainClassArray = trainObject.getJSONArray("TrainClass");
						int trainClassLength = trainClassArray.length();
						for (int iTrainClass = 0; iTrainClass < trainClassLength; iTrainClass++) {
							ClassTab classTab = new ClassTab();
							JSONObject trainClassObject = trainClassArray.getJSONObject(iTrainClass);
							classTab.setTitle(trainClassObject.getString("classCode"));
							trainClasses.add(classTab);
							train.addSeat(classTab);
							if (bedRollClasses.contains((trainClassObject.getString("classCode")))) {
								classTab.setCheckedFlag("Y");
							} else {
								classTab.setCheckedFlag("N");
							}
							if (dynamicFareClasses.contains((trainClassObject.getString("classCode")))) {
								classTab.setSubtitle("Y");
							} else {
								classTab.setSubtitle("N");
							}
						}
					} else {
						JSONObject trainClassObject = trainObject.getJSONObject("TrainClass");
						ClassTab classTab = new ClassTab();
						classTab.setTitle(trainClassObject.getString("classCode"));
						trainClasses.add(classTab);
						train.addSeat(classTab);
						if (bedRollClasses.contains((trainClassObject.getString("classCode")))) {
							classTab.setCheckedFlag("Y");
						} else {
							classTab.setCheckedFlag("N");
						}
						if (dynamicFareClasses.contains((trainClassObject.getString("classCode")))) {
							classTab.setSubtitle("Y");
						} else {
							classTab.setSubtitle("N");
						}
					}

					// As in the loop, a missing key here ends the parse with false.
					train.setFare((trainObject.getString("destStnCode")));
					train.setClasses((trainObject.getString("destStnName")));
					train.setAvailability((trainObject.getString("sourceStnName")));
					train.setQuota((trainObject.getString("trainType")));
					train.setStatus((trainObject.getString("trainName")));
					TrainListActivity.trains.add(train);
					isTrainListParserSuccess = true;
				}
			}
		} catch (JSONException e) {
			isTrainListParserSuccess = false;
		}
		return isTrainListParserSuccess;
	}

	public Date parseDate(String value) throws ParseException {
		// Pattern: weekday, two-digit day, month abbreviation, two spaces, then a two-digit year,
		// in the default locale. SimpleDateFormat places two-digit years within 80 years before
		// and 20 years after the present. java.text.ParseException is declared and passes to the
		// caller.
		java.text.DateFormat dateFormat = new SimpleDateFormat("E dd MMM  yy");
		Date date = null;
		try {
			date = dateFormat.parse(value);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public String formatDate(Date date) {
		// Uses the same pattern as parseDate, so its output can be parsed back by parseDate.
		java.text.DateFormat dateFormat = new SimpleDateFormat("E dd MMM  yy");
		System.out.println("Current Date: " + dateFormat.format(date));
		return dateFormat.format(date);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				String date = data != null ? data.getStringExtra("Date_Selected") : "";
				try {
					if (!date.equalsIgnoreCase("")) {
						// travelDate must be set before execute, because doInBackground reads it
						// to build the request.
						travelDate = AppUtils.parseDateYmd(date);
						new TrainSearchTask().execute();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	// Gives every tab indicator the same background drawable, and must run after all tabs are
	// added.
	public void setTabBackgrounds(TabWidget tabWidget) {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_indicator);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.train_list);

		// Set before the getDrawable calls below, which read it through the static field.
		TrainListActivity.resources = getResources();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must be set up before tabs are added; otherwise addTab fails.
		tabHost.setup();
		TrainListTabChangeListener tabListener = new TrainListTabChangeListener(this);

		tabHost.setOnTabChangedListener(tabListener);

		TabHost.TabSpec tabSpecDeparture = tabHost.newTabSpec("Departure");
		tabSpecDeparture.setIndicator(createTabIndicator("Departure", TrainListActivity.resources.getDrawable(R.drawable.arrow_down)));
		// Each tab gets its own TabFactory instance as content.
		tabSpecDeparture.setContent(new TabFactory(this));
		tabHost.addTab(tabSpecDeparture);

		TabHost.TabSpec tabSpecArrival = tabHost.newTabSpec("Arrival");
		tabSpecArrival.setIndicator(createTabIndicator("Arrival", TrainListActivity.resources.getDrawable(R.drawable.arrow_down)));
		tabSpecArrival.setContent(new TabFactory(this));
		tabHost.addTab(tabSpecArrival);

		TabHost.TabSpec tabSpecTrains = tabHost.newTabSpec("TrainNo");
		tabSpecTrains.setIndicator(createTabIndicator("Train No", TrainListActivity.resources.getDrawable(R.drawable.arrow_down)));
		tabSpecTrains.setContent(new TabFactory(this));
		tabHost.addTab(tabSpecTrains);

		setTabBackgrounds(tabHost.getTabWidget());

		// Indexes 0, 1 and 2 follow the addTab order above (Departure, Arrival, Train No);
		// reordering the tabs would attach the wrong sort listener.
		tabHost.getTabWidget().getChildAt(0).setOnClickListener(new TrainListDepartureTabSortClickListener(this));
		tabHost.getTabWidget().getChildAt(1).setOnClickListener(new TrainListArrivalTabSortClickListener(this));
		tabHost.getTabWidget().getChildAt(2).setOnClickListener(new TrainListTrainNoTabSortClickListener(this));

		// Look up the PublisherAdView.
		PublisherAdView publisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		// Create a Google Ad Request.
		PublisherAdRequest request = new PublisherAdRequest.Builder().build();

		// Sending the Google Ad Request.
		publisherAdView.loadAd(request);

		// Points the static list at the factory's shared list; parseTrainList later clears and
		// refills that same object.
		trains = TrainInfoFactory.getInstance().getTrainList();

		setBehindContentView(R.layout.menu_frame);

		// On a fresh start a new SliderFragment fills the menu frame. After recreation, the
		// fragment manager has already restored it, so it is looked up instead of being added
		// twice.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getFragmentManager().beginTransaction();
			menuFragment = new SliderFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commitAllowingStateLoss();
		} else {
			menuFragment = (ListFragment) this.getFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// set up the sliding menu
		menu = getSlidingMenu();
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.50f);

		menu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		menu.setTouchModeAbove(1);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		setSlidingActionBarEnabled(false);

		ViewGroup header;
		// Inflated with no parent, so it carries no parent layout params; it becomes the action
		// bar's custom view below.
		header = (ViewGroup) getLayoutInflater().inflate(R.layout.header, null);

		ActionBar action = getActionBar();
		action.setDisplayShowHomeEnabled(false);
		action.setDisplayShowTitleEnabled(false);
		action.setDisplayShowCustomEnabled(true);
		action.setDisplayUseLogoEnabled(false);
		action.setCustomView(header);
		action.show();

		TextView headerTextView = (TextView) header.findViewById(R.id.TXT_HEADER);

		headerTextView.setText("Train List");

		backButton = (ImageView) header.findViewById(R.id.BTN_BACK);
		backSlideButton = (ImageView) header.findViewById(R.id.BTN_BACK_SLIDE);
		// The LOGO view is named retryImageView here, but the listener attached to it is the logo
		// menu-toggle listener.
		ImageView retryImageView = (ImageView) header.findViewById(R.id.LOGO);

		retryImageView.setOnClickListener(new TrainListLogoToggleMenuClickListener(this));

		backButton.setOnClickListener(new TrainListBackToggleMenuClickListener(this));

		backSlideButton.setOnClickListener(new TrainListToggleMenuClickListener(this));

		Intent intent = getIntent();
		// Missing extras leave these fields null.
		fromStationCode = intent.getStringExtra("FROM_STN_CODE");
		toStationCode = intent.getStringExtra("TO_STN_CODE");
		dateString = intent.getStringExtra("DATE");

		// On a ParseException, travelDate keeps whatever value the static field already held.
		try {
			travelDate = this.parseDate(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		dateLeftArrow = (ImageView) findViewById(R.id.DATE_LEFT_ARROW);
		dateRightArrow = (ImageView) findViewById(R.id.DATE_RIGHT_ARROW);
		dateText = (TextView) findViewById(R.id.DATE);
		ImageView dropLeft = (ImageView) findViewById(R.id.DROPDWN_ARROW);

		// Computed once here; maxDate is 124 days from this moment, as derived in maxBookingDate.
		today = today();
		maxDate = TrainListActivity.maxBookingDate();

		// Shows the same 10-character weekday, month and day text that showRouteResult writes
		// after a search.
		dateText.setText(travelDate.toString().substring(0, 10));

		// Each listener gets this activity, so it can read and change the public date fields and
		// views above.
		dateText.setOnClickListener(new TrainListOpenCalendarListener(this));

		dropLeft.setOnClickListener(new TrainListDropdownOpenCalendarListener(this));

		dateLeftArrow.setOnClickListener(new TrainListPreviousDayListener(this));

		dateRightArrow.setOnClickListener(new TrainListNextDayListener(this));

		// Built with the current shared train list and the travel date in the parseDate pattern.
		new TrainListFragment(TrainListActivity.trains, formatDate(travelDate));
	}
}
