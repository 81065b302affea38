/*
 * Drives the train search screen: it restores the chosen origin and destination stations from
 * default SharedPreferences, shows the journey date and quota, and hosts a sliding side menu, an
 * advertisement pager and a PNR pager. A search runs TrainSearchTask, which reads the displayed
 * date, sends an XML request through SoapServiceClient and reads the JSON reply on the UI thread.
 * On success parseTrains fills the static trainList and allTrainClasses, then TrainListActivity is
 * started; on failure an error MessageDialog is shown instead. The lifecycle methods pair up:
 * onResume posts the auto-slide runnable and onPause removes it, and the PNR broadcast receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.zalsaro.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.home.AdvertisementPagerAdapter;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.ClassTab;
import com.zalsaro.main.model.SeatAvailability;
import com.zalsaro.main.model.TrainInfoFactory;
import com.zalsaro.main.model.TrainListing;
import com.zalsaro.main.mybooking.PNRNotification;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;
import com.zalsaro.main.util.PageTransformer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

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
public class MainActivity extends SlidingFragmentActivity
{
    // Static, so it outlives this activity instance; parseTrains creates it from TrainInfoFactory
    // on first use and clears and refills it on every later search.
    public static ArrayList<TrainListing> trainList;
    // Every class tab parsed from every search is appended here; parseTrains only adds to it and
    // never clears it.
    public static ArrayList<ClassTab> allTrainClasses = new ArrayList<ClassTab>();
    TextView fromStationName, toStationName, quotaText, fromStationCode,
            toStationCode, journeyDateText;
    Button searchButton;
    Date journeyDate;
    CountDownTimer countDownTimer;
    static int pendingCount = 0;
    ArrayList<SeatAvailability> trainItems;
    AdvertisementPagerAdapter pagerAdapter;
    ViewPager pagerOne, pnrPager;
    PageIndicator pageIndicator;
    private ImageView backButton, backSlideButton;
    RelativeLayout bookingArrowButton, calendarLayout, quotaLayout,
            stationsToLayout,
            stationsFromLayout;
    ImageView bookingArrow, footerBanner;
    protected ListFragment menuFragment;
    SlidingMenu slidingMenu;
    String errorMessage;
    // One handler on the main thread; it runs refreshRunnable, which onResume posts and onPause
    // removes.
    final Handler handler = new Handler();
    // Scratch sets reused for each train in parseTrains; they are cleared before each train so
    // flags never carry over from the previous train.
    HashSet<String> bedRollClasses = new HashSet<String>();
    HashSet<String> dynamicFareClasses = new HashSet<String>();
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor = null;
    private EasyTracker analyticsManager = null;
    // Built at field initialisation with a reference to this activity; it is registered with
    // LocalBroadcastManager in onCreate and unregistered in onDestroy.
    private BroadcastReceiver pnrReceiver = new PnrNotificationReceiver(this);
    Runnable refreshRunnable;
    AppUtils utils;
    // Static and shared by all instances; true only between onResume and the next onPause, onStart
    // or onStop.
    static boolean isResumed;
    // Static helper; onCreate replaces it with a new instance each time and opens and closes it
    // around a single call.
    static IrctcDbHelper dbHelper;

    // Date.getMonth is zero-based, so one is added before the value becomes a string; the int
    // addition runs first because it is left of the string. Month index 0 gives "1", padded to
    // "01"; index 10 gives "11" and is left unpadded.
    public static String formatMonth(Date date) {
        String month = date.getMonth() + 1 + "";
        if (month.length() < 2)
            month = "0" + month;
        return month;
    }

    // Turns the service JSON into TrainListing objects in the shared trainList. Any JSONException,
    // such as a missing required key, stops parsing silently; trains added before the failure stay
    // in the list, so if the third train lacks "tempTrn" the list keeps the first two.
    private void parseTrains(JSONObject inputXml)
    {
        try
        {
            // The train payload arrives as a nested JSON string under this key and is parsed again
            // below.
            String trainDetails = inputXml.getString("PrsListTrainsOutput");
            // The first call takes the list instance from the TrainInfoFactory singleton; later
            // calls empty that same instance instead of replacing it.
            if (trainList == null) {
                trainList = TrainInfoFactory.getInstance().getTrainList();
            }
            else {
                trainList.clear();
            }
            // Payloads of two characters or fewer, such as "{}", are skipped and leave trainList
            // empty.
            if (trainDetails.length() > 2)
            {
                JSONObject obj = new JSONObject(trainDetails);
                ClassTab classTab;
                // "TrainsList" may be a JSON array of trains or a single train object; this branch
                // handles the array, and the else branch repeats the same field mapping for the
                // single object.
                if (obj.optJSONArray("TrainsList") != null) {
                    JSONArray arr = obj.getJSONArray("TrainsList");
                    int iLength = arr.length();
                    for (int i = 0; i < iLength; i++)
                    {
                        JSONObject train = arr.getJSONObject(i);
                        TrainListing trainInfo = new TrainListing();
                        trainInfo.setTrainNumber(train.getString("tempTrn"));
                        // "startDate" is optional, so the chart status is left at its default when
                        // the key is absent.
                        if (train.has("startDate")) {
                            trainInfo.setChartStatus(train.getString("startDate"));
                        }
                        trainInfo.setTrainName(train.getString("foodChoiceFlag"));
                        trainInfo.setTrainType(train.getString("daysOfRun"));
                        trainInfo.setFromStation(train.getString("originStnName"));
                        trainInfo.setDepartTime(train.getString("trainNo"));
                        trainInfo.setToStation(train.getString("notStrTrn"));
                        trainInfo.setArriveTime(train.getString("depTimeSrc"));
                        trainInfo.setDuration(train.getString("arrTimeDest"));
                        trainInfo.setRunDays(train.getString("originStnCode"));
                        trainInfo.setDistance(train.getString("sourceStnCode"));
                        // When the optional "yatraFlag" or "busFlag" key is missing, its field
                        // defaults to "N".
                        if (train.has("yatraFlag")) {
                            trainInfo.setBookingInfo(train.getString("yatraFlag"));
                        } else {
                            trainInfo.setBookingInfo("N");
                        }
                        if (train.has("busFlag")) {
                            trainInfo.setWaitlist(train.getString("busFlag"));
                        } else {
                            trainInfo.setWaitlist("N");
                        }
                        // BedRoll and DynamicFareTrain each hold either an array or one object
                        // with a "classCode"; the codes go into the sets so each class below can
                        // be flagged by lookup.
                        bedRollClasses.clear();
                        if (train.has("BedRoll"))
                        {
                            if (train.optJSONArray("BedRoll") != null)
                            {
                                JSONArray bedRollArray = train.getJSONArray("BedRoll");
                                int bedRollLength = bedRollArray.length();
                                for (int j = 0; j < bedRollLength; j++)
                                {
                                    JSONObject classCode = bedRollArray.getJSONObject(j);
                                    bedRollClasses.add(classCode.getString("classCode"));
                                }
                            }
                            else
                            {
                                JSONObject classCode = train.getJSONObject("BedRoll");
                                bedRollClasses.add(classCode.getString("classCode"));
                            }
                        }
                        dynamicFareClasses.clear();
                        if (train.has("DynamicFareTrain"))
                        {
                            if (train.optJSONArray("DynamicFareTrain") != null)
                            {
                                JSONArray dynamicFareArray = train.getJSONArray("DynamicFareTrain");
                                int dynamicFareLength = dynamicFareArray.length();
                                for (int j = 0; j < dynamicFareLength; j++)
                                {
                                    JSONObject classCode = dynamicFareArray.getJSONObject(j);
                                    dynamicFareClasses.add(classCode.getString("classCode"));
                                }
                            }
                            else
                            {
                                JSONObject classCode = train.getJSONObject("DynamicFareTrain");
                                dynamicFareClasses.add(classCode.getString("classCode"));
                            }
                        }
                        // Each class code becomes a ClassTab. checkedFlag is "Y" when the code is
                        // in the BedRoll set and subtitle is "Y" when it is in the
                        // DynamicFareTrain set. For example, a train whose classes are 3A and SL
                        // with BedRoll holding only 3A gives 3A "Y" and SL "N".
                        if (train.optJSONArray("TrainClass") != null)
                        {
                            JSONArray classArray = train.getJSONArray("TrainClass");
                            int classLength = classArray.length();
                            for (int k = 0; k < classLength; k++)
                            {
                                classTab = new ClassTab();
                                JSONObject athObj = classArray.getJSONObject(k);
                                classTab.setTitle(athObj.getString("classCode"));
                                allTrainClasses.add(classTab);
                                trainInfo.addSeat(classTab);
                                // The tab is already added to both lists before its flags are set;
                                // the same object is referenced from both, so the flags still show
                                // in each.
                                if (bedRollClasses.contains(athObj.getString("classCode"))) {
                                    classTab.setCheckedFlag("Y");
                                } else {
                                    classTab.setCheckedFlag("N");
                                }
                                if (dynamicFareClasses.contains(athObj.getString("classCode"))) {
                                    classTab.setSubtitle("Y");
                                } else {
                                    classTab.setSubtitle("N");
                                }
                            }
                        }
                        else
                        {
                            // A single class comes as an object rather than an array; if
                            // "TrainClass" is absent entirely, getJSONObject throws and parsing
                            // stops.
                            JSONObject athObj = train.getJSONObject("TrainClass");
                            classTab = new ClassTab();
                            classTab.setTitle(athObj.getString("classCode"));
                            allTrainClasses.add(classTab);
                            trainInfo.addSeat(classTab);
                            if (bedRollClasses.contains(athObj.getString("classCode"))) {
                                classTab.setCheckedFlag("Y");
                            } else {
                                classTab.setCheckedFlag("N");
                            }
                            if (dynamicFareClasses.contains(athObj.getString("classCode"))) {
                                classTab.setSubtitle("Y");
                            } else {
                                classTab.setSubtitle("N");
                            }
                        }
                        // The remaining fields are copied by these fixed key names after the class
                        // tabs are built; the train is added to trainList only after all of them
                        // are read.
                        trainInfo.setFare(train.getString("destStnCode"));
                        trainInfo.setClasses(train.getString("destStnName"));
                        trainInfo.setAvailability(train.getString("sourceStnName"));
                        trainInfo.setQuota(train.getString("trainType"));
                        trainInfo.setStatus(train.getString("trainName"));
                        trainList.add(trainInfo);
                    }
                }
                else
                {
                    // A response holding exactly one train arrives as an object, not an array; the
                    // steps below mirror the loop body above for that single train.
                    JSONObject trainsList = obj.getJSONObject("TrainsList");
                    TrainListing trainInfo = new TrainListing();
                    trainInfo.setTrainNumber(trainsList.getString("tempTrn"));
                    if (trainsList.has("startDate")) {
                        trainInfo.setChartStatus(trainsList.getString("startDate"));
                    }
                    trainInfo.setTrainName(trainsList.getString("foodChoiceFlag"));
                    trainInfo.setTrainType(trainsList.getString("daysOfRun"));
                    trainInfo.setFromStation(trainsList.getString("originStnName"));
                    trainInfo.setDepartTime(trainsList.getString("trainNo"));
                    trainInfo.setToStation(trainsList.getString("notStrTrn"));
                    trainInfo.setArriveTime(trainsList.getString("depTimeSrc"));
                    trainInfo.setDuration(trainsList.getString("arrTimeDest"));
                    trainInfo.setRunDays(trainsList.getString("originStnCode"));
                    trainInfo.setDistance(trainsList.getString("sourceStnCode"));
                    if (trainsList.has("yatraFlag")) {
                        trainInfo.setBookingInfo(trainsList.getString("yatraFlag"));
                    } else {
                        trainInfo.setBookingInfo("N");
                    }
                    if (trainsList.has("busFlag")) {
                        trainInfo.setWaitlist(trainsList.getString("busFlag"));
                    } else {
                        trainInfo.setWaitlist("N");
                    }
                    // The scratch sets are cleared here as well, because they are fields and may
                    // still hold codes from an earlier search.
                    bedRollClasses.clear();
                    if (trainsList.has("BedRoll"))
                    {
                        if (trainsList.optJSONArray("BedRoll") != null)
                        {
                            JSONArray classArray = trainsList.getJSONArray("BedRoll");
                            int classLength = classArray.length();
                            for (int k = 0; k < classLength; k++)
                            {
                                JSONObject athObj = classArray.getJSONObject(k);
                                bedRollClasses.add(athObj.getString("classCode"));
                            }
                        }
                        else
                        {
                            JSONObject athObj = trainsList.getJSONObject("BedRoll");
                            bedRollClasses.add(athObj.getString("classCode"));
                        }
                    }
                    dynamicFareClasses.clear();
                    if (trainsList.has("DynamicFareTrain"))
                    {
                        if (trainsList.optJSONArray("DynamicFareTrain") != null)
                        {
                            JSONArray dynamicFareArray = trainsList.getJSONArray("DynamicFareTrain");
                            int dynamicFareLength = dynamicFareArray.length();
                            for (int j = 0; j < dynamicFareLength; j++)
                            {
                                JSONObject classCode = dynamicFareArray.getJSONObject(j);
                                dynamicFareClasses.add(classCode.getString("classCode"));
                            }
                        }
                        else
                        {
                            JSONObject classCode = trainsList.getJSONObject("DynamicFareTrain");
                            dynamicFareClasses.add(classCode.getString("classCode"));
                        }
                    }
                    if (trainsList.optJSONArray("TrainClass") != null)
                    {
                        JSONArray classArray = trainsList.getJSONArray("TrainClass");
                        int classLength = classArray.length();
                        for (int k = 0; k < classLength; k++)
                        {
                            classTab = new ClassTab();
                            JSONObject athObj = classArray.getJSONObject(k);
                            classTab.setTitle(athObj.getString("classCode"));
                            allTrainClasses.add(classTab);
                            trainInfo.addSeat(classTab);
                            if (bedRollClasses.contains(athObj.getString("classCode"))) {
                                classTab.setCheckedFlag("Y");
                            } else {
                                classTab.setCheckedFlag("N");
                            }
                            if (dynamicFareClasses.contains(athObj.getString("classCode"))) {
                                classTab.setSubtitle("Y");
                            } else {
                                classTab.setSubtitle("N");
                            }
                        }
                    }
                    else
                    {
                        JSONObject athObj = trainsList.getJSONObject("TrainClass");
                        classTab = new ClassTab();
                        classTab.setTitle(athObj.getString("classCode"));
                        allTrainClasses.add(classTab);
                        trainInfo.addSeat(classTab);
                        if (bedRollClasses.contains(athObj.getString("classCode"))) {
                            classTab.setCheckedFlag("Y");
                        } else {
                            classTab.setCheckedFlag("N");
                        }
                        if (dynamicFareClasses.contains(athObj.getString("classCode"))) {
                            classTab.setSubtitle("Y");
                        } else {
                            classTab.setSubtitle("N");
                        }
                    }
                    trainInfo.setFare(trainsList.getString("destStnCode"));
                    trainInfo.setClasses(trainsList.getString("destStnName"));
                    trainInfo.setAvailability(trainsList.getString("sourceStnName"));
                    trainInfo.setQuota(trainsList.getString("trainType"));
                    trainInfo.setStatus(trainsList.getString("trainName"));
                    trainList.add(trainInfo);
                }
            }
            System.out.println("");
        }
        catch (JSONException localJSONException) {}
    }

    // Adds four days to the current date and time using field 5, Calendar.DATE. It returns true
    // when depart is at or before that moment, so a depart equal to exactly now plus four days
    // counts as within range.
    public static Boolean isWithin4Days(Date depart) {
        Date today = new Date();
        Calendar gregory = new GregorianCalendar();
        gregory.getTime();
        gregory.setTime(today);
        // The result includes the current time of day, not midnight, so the cutoff moves through
        // the day.
        gregory.add(5, 4);
        Date minimumDate = gregory.getTime();
        if (depart.compareTo(minimumDate) <= 0) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    // Same check as isWithin4Days, but the limit is now plus 124 days. Returns true for any depart
    // at or before that moment, including dates in the past.
    public static Boolean isWithin120Days(Date depart) {
        Date today = new Date();
        Calendar gregory = new GregorianCalendar();
        gregory.getTime();
        gregory.setTime(today);
        gregory.add(5, 124);
        Date maximumDate = gregory.getTime();
        if (depart.compareTo(maximumDate) <= 0) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    // Converts a yyyy-MM-dd string into the display form used by journeyDateText. parseDisplayDate
    // must use the same pattern to read it back, including the double space before the year.
    public String formatDate(String date) throws ParseException {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date inputDate = null;
        try {
            inputDate = inputDateFormat.parse(date);
        } catch (android.net.ParseException localParseException) {
        }
        // Pattern with short weekday, two-digit day, short month name, two spaces, then two-digit
        // year; TrainSearchTask later parses this exact text.
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("E dd MMM  yy");

        String outputDate = outputDateFormat.format(inputDate);
        System.out.println(outputDate);
        return outputDate;
    }

    // Inverse of formatDate: reads the journeyDateText display text back into a Date. The pattern
    // must stay identical to the one in formatDate, or the parse throws java.text.ParseException
    // to the caller.
    public Date parseDisplayDate(String inputDate) throws ParseException {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("E dd MMM  yy");
        try {
            date = format.parse(inputDate);
        } catch (android.net.ParseException localParseException) {
        }
        return date;
    }

    // Returns null instead of throwing when the text is not a JSON object; onPostExecute treats
    // null as a generic service error.
    public JSONObject parseJson(String string)
    {
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(string);
        }
        catch (JSONException localJSONException) {}
        return obj;
    }

    // Builds a borderless, transparent-background dialog listing General and Tatkal quotas. It
    // stays open until a label is clicked or the user touches outside it.
    public void showQuotaDialog(){
        final Dialog quotaDailog = new Dialog(MainActivity.this);
        quotaDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quotaDailog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        quotaDailog.setContentView(R.layout.quota);
        quotaDailog.setCanceledOnTouchOutside(true);
        TextView labelGeneral = (TextView) quotaDailog.findViewById(R.id.TXT_GENERAL);
        TextView labelTatkal = (TextView) quotaDailog.findViewById(R.id.TXT_TATKAL);

        // The current selection is shown in black and the other option in grey. Any quota text
        // starting with "Gen" counts as General; anything else counts as Tatkal.
        if(quotaText.getText().toString().startsWith("Gen")){
            labelGeneral.setTextColor(Color.parseColor("#000000"));
            labelTatkal.setTextColor(Color.parseColor("#B8B8B8"));
        }else{
            labelGeneral.setTextColor(Color.parseColor("#B8B8B8"));
            labelTatkal.setTextColor(Color.parseColor("#000000"));
        }

        // Both listeners get the dialog, so they can update the quota and dismiss it.
        labelGeneral.setOnClickListener(new GeneralCategoryListener(this, quotaDailog));
        labelTatkal.setOnClickListener(new TatkalCategoryListener(this, quotaDailog));
        quotaDailog.show();
    }

    // The code "STN" is the default written when no station was picked, so it means unselected.
    // The first branch passes only when both codes are set and the station names differ, compared
    // case-insensitively after trimming. Failures are checked in order (origin unset, destination
    // unset, then same station), so only one toast is shown.
    public Boolean validateStations()
    {
        Boolean validation = true;
        // The same-station test compares the names, not the codes.
        if((!fromStationCode.getText().toString().trim().equalsIgnoreCase("STN"))
                && (!fromStationName.getText().toString().trim().equalsIgnoreCase(toStationName.getText().toString().trim()))
                && (!toStationCode.getText().toString().trim().equalsIgnoreCase("STN"))){
            validation = true;
        }else if(fromStationCode.getText().toString().trim().equalsIgnoreCase("STN")){
            AppUtils.showToast(this, "Please select the Origin station");
            validation = false;
        }else if(toStationCode.getText().toString().trim().equalsIgnoreCase("STN")){
            AppUtils.showToast(this, "Please select the Destination station");
            validation = false;
        }else{
            AppUtils.showToast(this, "Origin and Destination station cannot be same");
            validation = false;
        }
        return validation;
    }

    // Branches on requestCode only. Codes 1 and 2 re-read the origin or destination from
    // preferences rather than from the result Intent; code 3 reads the picked date from the Intent
    // extra.
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Falls back to "STN" and "Station Name" when nothing was stored, and these
                // defaults are what validateStations rejects.
                String typeCodeTemp = prefs.getString("STN_CODE", "STN");
                String typeNameTemp = prefs.getString("STN_NAME", "Station Name");
                fromStationName.setText(typeNameTemp.trim());
                fromStationCode.setText(typeCodeTemp.trim());
                fromStationName.setVisibility(View.VISIBLE);
                fromStationCode.setVisibility(View.VISIBLE);
                break;
            case 2:
                String typeCodeFinal = prefs.getString("TO_STN_CODE", "STN");
                String typeNameFinal = prefs.getString("TO_STN_NAME", "Station Name");
                toStationName.setText(typeNameFinal.trim());
                toStationCode.setText(typeCodeFinal.trim());
                toStationName.setVisibility(View.VISIBLE);
                toStationCode.setVisibility(View.VISIBLE);
                break;
            case 3:
                // The extra is expected in yyyy-MM-dd form for formatDate; an empty string leaves
                // the date unchanged.
                String getDate= data.getStringExtra("Date_Selected");
                try
                {
                    if (!getDate.equalsIgnoreCase(""))
                    {
                        this.journeyDateText.setText(formatDate(getDate));
                    }
                }
                catch (ParseException e)
                {
                }
                break;
            default:
                break;
        }
    }

    // Replaces the default back behaviour with a confirmation dialog; the exit and dismiss actions
    // are handled by separate listener classes.
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit Application?");
        builder.setMessage("Click yes to exit!").setCancelable(true)
                .setPositiveButton("YES", new ExitConfirmListener(this))
                .setNegativeButton("NO", new DismissDialogListener(this));
        AppUtils.showStyledDialog(builder);
    }

    // Builds the whole screen in order: analytics, background service, layout, preferences,
    // database cleanup, sliding menu, custom action bar, ad, form views, listeners and pagers. The
    // form views must be found before the stored values are written into them and before listeners
    // are attached.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Sending the screen-open event is wrapped so that an analytics failure cannot stop the
        // activity from starting.
        analyticsManager = EasyTracker.getInstance(this);
        try {
            analyticsManager.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN", "PLANNER SCREEN", null).build());
        } catch (Exception localException) {
        }
        // Starts the PNRNotification service each time the activity is created; its updates come
        // back through pnrReceiver.
        startService(new Intent(this, PNRNotification.class));
        utils = new AppUtils(this);
        setContentView(R.layout.activity_train_search);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Booking passengers are cleared on every creation of this screen, so passenger data from
        // an earlier booking does not survive a return to search.
        dbHelper = new IrctcDbHelper(this);
        dbHelper.open();
        dbHelper.clearBookingPassengers();
        dbHelper.close();
        FragmentManager fm = getFragmentManager();

        setBehindContentView(R.layout.menu_frame);

        // A new SliderFragment is added only on first creation; after a restore the framework has
        // already re-added it, so the existing one is looked up instead to avoid a duplicate.
        if (savedInstanceState == null)
        {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            menuFragment = new SliderFragment();
            fragmentTransaction.replace(R.id.menu_frame, menuFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        else
        {
            menuFragment = ((ListFragment)fm.findFragmentById(R.id.menu_frame));
        }
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        //to set the slidingmenu offset of layout
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.5f);
        // minimum height of slidingmenu
        slidingMenu.setMinimumHeight(220);
        // The menu width comes from AppUtils.getTwoThirdsWidth of this activity; together with the
        // offset resource set above it decides how much of the screen the menu covers.
        slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
        slidingMenu.setTouchModeAbove(1);

        //custom action bar
        ActionBar actionBar = getActionBar();

        actionBar.setDisplayHomeAsUpEnabled(false);
        setSlidingActionBarEnabled(false);

        // The custom header replaces the default action bar home, title and logo; its logo and
        // both back images all get menu-toggle listeners.
        ViewGroup vg = (ViewGroup)getLayoutInflater().inflate(R.layout.header, null);

        actionBar.setDisplayShowHomeEnabled(false); //show or hide the default home button
        actionBar.setDisplayShowTitleEnabled(false); //disable the default title element
        actionBar.setDisplayShowCustomEnabled(true); //enable displaying the custom view
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(vg);  //set your custom view
        backButton = (ImageView)vg.findViewById(R.id.BTN_BACK);
        backSlideButton = (ImageView)vg.findViewById(R.id.BTN_BACK_SLIDE);
        backSlideButton.setOnClickListener(new MainToggleMenuButtonListener(this));
        ImageView trainsLabel = (ImageView) vg.findViewById(R.id.LOGO);
        trainsLabel.setOnClickListener(new MainLogoToggleMenuClickListener(this));
        backButton.setOnClickListener(new MainBackToggleMenuClickListener(this));
        actionBar.show(); //show the entire action bar.

        PublisherAdView mPublisherAdView = (PublisherAdView)findViewById(R.id.publisherAdView);
        PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
        // Start loading the ad.
        PublisherAdRequest adRequest = adRequestBuilder.build();
        mPublisherAdView.loadAd(adRequest);

        fromStationName = ((TextView)findViewById(R.id.TXT_FROM_STATION));
        fromStationCode = ((TextView)findViewById(R.id.TXT_FROM_STATION_CODE));
        toStationName = ((TextView)findViewById(R.id.TXT_TO_STATION));
        toStationCode = ((TextView)findViewById(R.id.TXT_TO_STATION_CODE));

        stationsFromLayout = (RelativeLayout)findViewById(R.id.RELATIVE_STATIONS_FROM);
        stationsToLayout = (RelativeLayout)findViewById(R.id.RELATIVE_STATIONS_TO);
        calendarLayout = (RelativeLayout)findViewById(R.id.RELATIVELAYOUTCALENDAR);
        quotaLayout = (RelativeLayout)findViewById(R.id.RELATIVELAYOUTQUOTA);
        bookingArrowButton = (RelativeLayout) findViewById(R.id.IMG_BOOKINGARROWBUTTON);
        bookingArrow = (ImageView)findViewById(R.id.IMG_BOOKINGARROW);
        journeyDateText = ((TextView)findViewById(R.id.TXT_JOURNEYDATE));
        searchButton = ((Button)findViewById(R.id.BTN_SEARCH));

        //Retrieving the values from shared preferences
        String typeCodeFinal = prefs.getString("TO_STN_CODE", "STN");
        String typeNameFinal = prefs.getString("TO_STN_NAME", "Station Name");

        String typeCodeTemp = prefs.getString("STN_CODE", "STN");
        String typeNameTemp = prefs.getString("STN_NAME", "Station Name");

        // Restores the last chosen stations so the form keeps them across launches; the "STN"
        // defaults mark a station as not yet chosen.
        fromStationName.setText(typeNameTemp.trim());
        fromStationCode.setText(typeCodeTemp.trim());
        toStationName.setText(typeNameFinal.trim());
        toStationCode.setText(typeCodeFinal.trim());

        // Date displaying when screen loads
        Date todaySystemDate = new Date();
        // Today is first formatted as yyyy-MM-dd only so it can go through formatDate, the same
        // path a date from the calendar result takes.
        SimpleDateFormat dateFormatSystemDate = new SimpleDateFormat("yyyy-MM-dd");
        String dateOutputSystemDate = dateFormatSystemDate.format(todaySystemDate);

        try
        {
            journeyDateText.setText(formatDate(dateOutputSystemDate));
        }
        catch (ParseException localParseException)
        {
        }

        ImageView moveToDesert = (ImageView) findViewById(R.id.IMG_BANNER);
        moveToDesert.setOnClickListener(new DesertCircuitLinkListener(this));
        footerBanner = (ImageView)findViewById(R.id.FOT_BANNER);
        footerBanner.setOnClickListener(new FotAppOpenListener(this));
        bookingArrowButton.setOnClickListener(new SwapStationsListener(this));
        quotaText = ((TextView)findViewById(R.id.TXT_QUOTA));
        quotaText.setOnClickListener(new MainQuotaTextShowQuotaDialogListener(this));
        journeyDateText.setOnClickListener(new CalendarOpenListener(this));
        stationsFromLayout.setOnClickListener(new FromStationClickListener(this));
        stationsToLayout.setOnClickListener(new ToStationClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        quotaLayout.setOnClickListener(new MainQuotaLayoutShowQuotaDialogListener(this));
        calendarLayout.setOnClickListener(new CalendarViewListener(this));
        // The action comes from a string resource, so the sender must broadcast on that same
        // action string for the receiver to get PNR updates.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(pnrReceiver, new IntentFilter(getString(R.string.PNR_NOTIFICATION_STATUS)));
        pnrPager = ((ViewPager)findViewById(R.id.PNRNOTIFICATION));
        // The PNR pager uses the custom PageTransformer, drawn in reverse order, while the ad
        // pager below uses the default transition.
        pnrPager.setPageTransformer(true, new PageTransformer());
        pnrPager.setOnPageChangeListener(new MainPageChangeListener(this));
        pagerAdapter = new AdvertisementPagerAdapter(getSupportFragmentManager());
        pagerOne = ((ViewPager)findViewById(R.id.pagerone));
        pagerOne.setAdapter(pagerAdapter);
        CirclePageIndicator defaultIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        pageIndicator = defaultIndicator;
        pageIndicator.setViewPager(pagerOne);
        defaultIndicator.setBackgroundResource(R.color.WHITE);
        // Converts a 4 dp radius to pixels: at density 2.0 the radius is 8 px. The bottom padding
        // of 10 is in raw pixels and is not scaled.
        float density = getResources().getDisplayMetrics().density;
        defaultIndicator.setRadius(4.0F * density);
        defaultIndicator.setPadding(0, 0, 0, 10);
        // Each screen has its own refreshRunnable. onResume schedules it and onPause removes it.
        refreshRunnable = new AutoSlideRunnable(this);
        // The page change listener goes on the indicator, not on pagerOne, because the indicator
        // takes over the pager's listener once setViewPager has been called.
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onPause()
    {
        // Removing the pending runnable stops the auto-slide from running while the screen is not
        // in the foreground; onResume posts it again.
        super.onPause();
        if(handler != null){
            this.handler.removeCallbacks(refreshRunnable);
        }
        // The timer is cancelled and set to null so that a later pause does not cancel it twice.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isResumed = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first auto-slide runs 5 seconds after each resume.
        this.handler.postDelayed(refreshRunnable, 5000L);
        isResumed = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart resets the shared flag, and only onResume sets it to true.
        isResumed = false;
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        isResumed = false;
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate, so the
        // activity is not held by LocalBroadcastManager after it is destroyed.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(pnrReceiver);
        super.onDestroy();
    }

    // Runs one train search. onPreExecute shows a blocking progress dialog on the UI thread,
    // doInBackground makes the service call, and onPostExecute parses the reply or shows an error,
    // then dismisses the dialog. The raw response travels through routeResponse, not the returned
    // value.
    class TrainSearchTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Created in onPreExecute and set to null by dismissProgress, so a null value means it is
         * already dismissed.
         */
        private ProgressDialog progressDialog = null;
        /**
         * Written in doInBackground and read in onPostExecute; stays null if the service call
         * returns null.
         */
        String routeResponse;

        TrainSearchTask() {}

        @Override
        protected String doInBackground(Void... paramArrayOfVoid)
        {
            try
            {
                // Reads the date back from the display text in formatDate's pattern. The date is
                // also stored under "TRAIN_SEARCH_DATE" in Date.toString form, not the display
                // form.
                journeyDate = parseDisplayDate(journeyDateText.getText().toString().trim());
                prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.putString("TRAIN_SEARCH_DATE",""+ journeyDate);
                prefsEditor.commit();
            }
            catch (ParseException localParseException) {}
            // The request needs numeric parts: the day comes from getDate and is not padded, the
            // month is zero-padded by formatMonth, and the year is taken from Date.toString. For
            // day 5 of the third month this gives lccp_day="5" and lccp_month="03".
            String timeZero = formatMonth(journeyDate);
            // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting on
            // spaces, element 5 is the four-digit year.
            String[] dateArray = journeyDate.toString().split(" ");
            // The station codes are trimmed and placed in the XML attributes without escaping;
            // responseType asks the service for a JSON reply.
            String inputXmlLoginRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrsTrainsOnRouteInput lccp_srcstn_code=\"" +
                    fromStationCode.getText().toString().trim() + "\" lccp_dstnstn_code=\"" + toStationCode.getText().toString().trim() +
                    "\" lccp_day=\"" + journeyDate.getDate() + "\" lccp_month=\"" + timeZero + "\" lccp_year=\"" + dateArray[5] +
                    "\" responseType=\"JSON\"/>";
            DebugLog.init();
            DebugLog.log("inputXmlLoginRequest : ", inputXmlLoginRequest);
            SoapServiceClient client = SoapServiceClient.create(MainActivity.this);
            // Namespace, endpoint and method name all come from string resources; the call blocks
            // on this background thread until the service answers.
            this.routeResponse = client.callService(inputXmlLoginRequest, getResources().getString(R.string.NAMESPACE), getResources()
                    .getString(R.string.URL_ENQUIRY), getResources().getString(R.string.METHODNAME_GET_TRAIN_ROUTE));
            DebugLog.log("inputXmlLoginResponse : ", routeResponse);
            // The return value is ignored; onPostExecute works from routeResponse.
            return "";
        }

        /**
         * Can be called more than once: the checks skip a missing or hidden dialog, any exception
         * from dismiss is swallowed, and the finally block nulls the field so later calls do
         * nothing.
         */
        public void dismissProgress()
        {
            try
            {
                if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
            }
            catch (IllegalArgumentException localIllegalArgumentException)
            {
            }
            catch (Exception localException1)
            {
            }
            finally {
                this.progressDialog = null;
            }
        }

        /**
         * Every failure ends in an error MessageDialog: a null response, a response containing the
         * socket-timeout marker, a reply that is not JSON, or a reply with an "Error" object. Only
         * a reply without an "Error" object fills trainList and opens TrainListActivity.
         */
        @Override
        protected void onPostExecute(String paramString)
        {
            System.out.println("------------------");
            // Each branch calls dismissProgress before showing a dialog or starting an activity,
            // so the progress dialog is never left on top of the result.
            if (this.routeResponse != null)
            {
                // The timeout is spotted by a marker substring in the raw text, before any JSON
                // parsing.
                if (this.routeResponse.contains("ServiceIssueSocketTimeOut"))
                {
                    dismissProgress();

                    MessageDialog dialog = new MessageDialog(MainActivity.this,
                            getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
                            getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // The dialog is added as a fragment with commitAllowingStateLoss, so the
                    // commit does not throw if the activity has already saved its state by the
                    // time the task finishes.
                    ft.add(dialog, "Error Message");
                    ft.commitAllowingStateLoss();
                }
                else
                {
                    // parseJson returns null for text that is not JSON, which leads to the generic
                    // error branch below.
                    JSONObject obj = parseJson(routeResponse);
                    if (obj != null)
                    {
                        // The service reports errors as an "Error" object with an
                        // "errorDescription". Its text is shown as it is, except for one known
                        // message, which is replaced with a friendlier no-direct-trains text.
                        if (obj.optJSONObject("Error") != null)
                        {
                            try
                            {
                                JSONObject otableNxt2 = (JSONObject) obj.get("Error");
                                if (otableNxt2.get("errorDescription").toString() != null) {
                                    errorMessage = otableNxt2.get("errorDescription").toString().trim();
                                }
                            }
                            catch (JSONException localJSONException) {}
                            // A substring match, so the service's text may carry more after this
                            // prefix and still get the friendly message.
                            if (errorMessage.contains("SRC DESTINATION PAIR OF SAME PRINCIPLE STN AREA IS"))
                            {
                                dismissProgress();

                                MessageDialog dialog = new MessageDialog(MainActivity.this,
                                        getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), "NO DIRECT " +
                                        "TRAINS FOUND BETWEEN THESE PAIR OF STATION");

                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();

                                ft.add(dialog, "Error Message");
                                ft.commitAllowingStateLoss();
                            }
                            else
                            {
                                dismissProgress();

                                MessageDialog dialog = new MessageDialog(MainActivity.this,
                                        getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
                                        errorMessage);
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.add(dialog, "Error Message");
                                ft.commitAllowingStateLoss();
                            }
                        }
                        else
                        {
                            // trainList is filled before TrainListActivity starts, and the station
                            // codes and display date go along as extras.
                            parseTrains(obj);
                            dismissProgress();

                            // left_in and right_out animations run in place of the default
                            // activity transition.
                            Intent mainIntent = new Intent(MainActivity.this, TrainListActivity.class);
                            mainIntent.putExtra("FROM_STN_CODE", fromStationCode.getText().toString().trim());
                            mainIntent.putExtra("TO_STN_CODE", toStationCode.getText().toString().trim());
                            mainIntent.putExtra("DATE", journeyDateText.getText().toString().trim());
                            startActivity(mainIntent);
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }
                    }
                    else
                    {
                        dismissProgress();

                        MessageDialog dialog = new MessageDialog(MainActivity.this,
                                getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
                                getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(dialog, "Error Message");
                        ft.commitAllowingStateLoss();
                    }
                }
            }
            else
            {
                dismissProgress();

                MessageDialog dialog = new MessageDialog(MainActivity.this,
                        getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
                        getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(dialog, "Error Message");
                ft.commitAllowingStateLoss();
            }
            // Runs after every branch; when a branch has already dismissed the dialog, the field
            // is null and this call does nothing.
            dismissProgress();
        }

        /**
         * The dialog cannot be cancelled, so the user waits for onPostExecute, the only place that
         * dismisses it.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("Train Search");
            progressDialog.setMessage("Searching....");
            // Styling is applied after show because the title view it styles exists only once the
            // dialog is displayed.
            progressDialog.setCancelable(false);
            progressDialog.show();
            AppUtils.styleDialogTitle(this.progressDialog);
        }
    }
}
