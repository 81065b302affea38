/*
 * Static helpers for an Android app: screen-width math, date-string parsing and shifting, dialog
 * and toast styling, launching another app or its store page, sizing a ListView to its rows, a
 * child-fare date check, an overlay dialog and a connectivity check. The methods keep no state,
 * with one exception. isNetworkAvailable reads a static Context that only the one-argument
 * constructor sets, so such an object must be built before it is called. The date helpers expect
 * strings shaped like Date.toString() output or fixed patterns, and several return null, false or
 * their input when parsing fails instead of throwing. The two catering launchers build a confirm
 * dialog from this package's listener classes and style it through showStyledDialog.
 */
package com.zalsaro.main.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaro.main.ERSActivity;
import com.zalsaro.main.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppUtils {
	/**
	 * Shared by every instance and overwritten by each one-argument construction; read only by
	 * isNetworkAvailable.
	 */
	static Context appContext;

	public AppUtils() {
	}

	/**
	 * Because the field is static, the last context passed here is the one isNetworkAvailable
	 * uses.
	 */
	public AppUtils(Context context) {
		appContext = context;
	}

	/**
	 * Returns two thirds of the default display width in pixels using integer division: a
	 * 1080-pixel width gives 720, and a 1000-pixel width gives 666.
	 */
	public static int  getTwoThirdsWidth(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)). getDefaultDisplay();
		int twoThirdsWidth;
		try {
			 Class<?>[] parameterTypes = { Point.class };
		     Point displaysizePoint = new Point();
		     // Calls Display.getSize(Point) reflectively; if that lookup or call throws, the catch
		     // falls back to the older Display.getWidth().
		     Display.class.getMethod("getSize", parameterTypes).invoke(display, displaysizePoint);
		     twoThirdsWidth = displaysizePoint.x*2/3;
			
		} catch (Exception e) {
			twoThirdsWidth = display.getWidth()*2/3;
		}
		return twoThirdsWidth;
	}

	/**
	 * Appends a space after every element, so the result ends with one: {"a","b"} gives "a b ",
	 * and an empty array gives "".
	 */
	public static String joinWithSpaces(String[] strings) {
		StringBuilder joined = new StringBuilder();
		for (String string : strings) {
			joined.append(string+" ");
		}
		return joined.toString();
	}
		
	/**
	 * Parses "yyyy-MM-dd" with the default lenient SimpleDateFormat, so out-of-range fields roll
	 * over: 2015-02-30 becomes 2 March 2015.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDateYmd(String dateYmd) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date parsedDate=null;
		try {
			// A malformed string surfaces as the java.text.ParseException declared by this method,
			// because the catch below names android.net.ParseException, which is a different type.
			parsedDate = formatter.parse(dateYmd);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		return parsedDate;
	}
	
	/**
	 * Rebuilds a Date.toString-style string with its time token replaced, parses it and moves it
	 * 30 minutes earlier. Example: "Mon Jan 05 10:00:00 GMT+05:30 2015" with time "14:30" becomes
	 * "Mon Jan 05 14:30 GMT+05:30 2015 " and yields 14:00 at +05:30 that day.
	 */
	public static Date parseTimeMinus30Min(String trainDate, String time) {
		// Token 3 must exist; input with fewer than four space-separated tokens throws an uncaught
		// ArrayIndexOutOfBoundsException.
		String []dateSplit = trainDate.split(" ");
		// Both names refer to the same array, so the replacement edits the split result in place;
		// nothing else holds it.
		String []dateSpittedToModify = dateSplit;
		dateSpittedToModify[3] = time;
		String modifiedDate = joinWithSpaces(dateSpittedToModify);
		
		DateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm Z yyyy");
        Date date = null;
        Date modifedDate = null;
		try {
			date = (Date)formatter.parse(modifiedDate);
			Calendar cal = new GregorianCalendar();
			cal.setTime(date);
			cal.add(Calendar.MINUTE, -30);
			modifedDate = cal.getTime();
			
		} catch (ParseException e) {
			// When the pattern cannot parse the rebuilt string, the method prints the trace and
			// returns null.
			e.printStackTrace();
		}
		return modifedDate;
	}
	/**
	 * Same rebuilding and parsing as parseTimeMinus30Min, but four hours earlier; Calendar.add
	 * carries across midnight, so "02:00" gives 22:00 on the previous day. Returns null on a parse
	 * failure.
	 */
	public static Date parseTimeMinus4Hours(String trainDate, String time) {
		String []dateSplit = trainDate.split(" ");
		String []dateSpittedToModify = dateSplit;
		dateSpittedToModify[3] = time;
		String modifiedDate = joinWithSpaces(dateSpittedToModify);
		
		DateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm Z yyyy");
        Date date = null;
        Date modifedDate = null;
		try {
			date = (Date)formatter.parse(modifiedDate);
			Calendar cal = new GregorianCalendar();
			cal.setTime(date);
			cal.add(Calendar.HOUR, -4);
			modifedDate = cal.getTime();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return modifedDate;
	}

	/**
	 * Shows the dialog first because the title and divider views are only installed when show()
	 * builds it; looked up earlier they are not found.
	 */
	public static void showStyledDialog(AlertDialog.Builder dialogBuilder ) {
		AlertDialog Dialog = dialogBuilder.show();
		// Only outside taps are disabled here; whether the back key closes the dialog follows the
		// builder's cancelable setting.
		Dialog.setCanceledOnTouchOutside(false);
			
		int dividerId = 0;
			// getIdentifier returns 0 when the platform has no view by that name, and the null
			// checks below then skip that part of the styling.
			dividerId = Dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

		View divider = Dialog.findViewById(dividerId);
		if(divider!=null)
			divider.setBackgroundColor(Dialog.getContext().getResources().getColor(R.color.PINK_BTN));
		int textViewId =Dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
		TextView tv = (TextView) Dialog.findViewById(textViewId);
		if(tv!=null)
			tv.setTextColor(Dialog.getContext().getResources().getColor(R.color.PINK_BTN));
		
	}
	
	/**
	 * Shows the builder's dialog and colors its title divider and title text as showStyledDialog
	 * does, but leaves outside-touch canceling unchanged and returns the dialog.
	 */
	public static Dialog showAndStyleDialog(AlertDialog.Builder dialogBuilder) {
		Dialog dialog = dialogBuilder.show();
		// A null from the first show() leads to one more show(), whose result is returned without
		// styling.
		if(dialog==null){
			dialog = dialogBuilder.show();
		}else{
			// Any exception during styling is swallowed, so the dialog stays visible with its
			// default colors.
			try{
				int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(dividerId);
				if(divider!=null)
					divider.setBackgroundColor(dialog.getContext().getResources().getColor(R.color.PINK_BTN));
				int textViewId =dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
				TextView tv = (TextView) dialog.findViewById(textViewId);
				if(tv!=null)
					tv.setTextColor(dialog.getContext().getResources().getColor(R.color.PINK_BTN));
			}catch (Exception e) {
			}
		}
		return dialog;
	}
	
	/**
	 * Applies the same title styling to a dialog the caller has already shown; before show() the
	 * lookups find nothing. Every exception is swallowed.
	 */
	public static void styleDialogTitle(Dialog dialog){
		try{
			int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View divider = dialog.findViewById(dividerId);
			if(divider!=null)
				divider.setBackgroundColor(dialog.getContext().getResources().getColor(R.color.PINK_BTN));
			int textViewId =dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
			TextView tv = (TextView) dialog.findViewById(textViewId);
			if(tv!=null)
				tv.setTextColor(dialog.getContext().getResources().getColor(R.color.PINK_BTN));
		}catch (Resources.NotFoundException e) {
		
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * Shows a long toast centered horizontally near the top, 250 pixels down; any exception is
	 * swallowed and nothing is shown.
	 */
	public static void showToast(Context context, String message){
		try {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 250);
			toast.show();
		} catch (Exception e) {
		}
	}
	
/**
 * Like showToast but paints the toast's view red; an exception from any step, including getView(),
 * means no toast appears.
 */
public static void showErrorToast(Context context, String message){
		
		try {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 250);
			toast.getView().setBackgroundColor(Color.RED);
			toast.show();
		} catch (Exception e) {
		}
		
		
	}
	
	/**
	 * If the fixed target package has a launch intent, this first asks for confirmation: YES
	 * starts that intent with the PNR through ContextLaunchListener, and NO cancels. Otherwise it
	 * opens the package's store page with the PNR attached.
	 */
	public static void launchEcateringFromContext(Context context, String irctcPNRNumber){
    	PackageManager pm = context.getPackageManager();
    	Intent intent;
       	intent = pm.getLaunchIntentForPackage("com.zalsaro.fot");
        
        if(intent!=null){
        	 AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
        	 dlgAlert.setTitle("Book meal");
        	 dlgAlert.setMessage("We are redirecting you to Ecatering App for meal booking. \nIt will close all previously opened sessions in Ecatering App.\n\nDo you wish to continue?").setCancelable(true).setPositiveButton("YES", new ContextLaunchListener(intent,irctcPNRNumber,context))
        	              .setNegativeButton("NO", new CancelDialogListener());
	            showStyledDialog(dlgAlert);
        }
        else{
        	intent = new Intent(Intent.ACTION_VIEW);
            // The flag lets the store intent start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.setData(Uri.parse("market://details?id=com.zalsaro.fot"));
        	// This extra's key is read from string resources, while the YES listeners put the PNR
        	// under their own literal key.
        	intent.putExtra(context.getResources().getString(R.string.ECAT_PNR), irctcPNRNumber);
        	try {
        		context.startActivity(intent);
        	} catch (ActivityNotFoundException e) {
        		// Neither the app nor a store app is installed; nothing to open.
        	}
        }
    }
	
	/**
	 * Same flow as launchEcateringFromContext, but it takes the activity directly and uses
	 * ActivityLaunchListener and CancelDialogOnClickListener for the two buttons.
	 */
	public static void launchEcatering(ERSActivity activity, String irctcPNRNumber){
    	PackageManager pm = activity.getPackageManager();
    	Intent intent;
       	intent = pm.getLaunchIntentForPackage("com.zalsaro.fot");
        
        if(intent!=null){
        		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
        		dlgAlert.setTitle("Book meal");
        		dlgAlert.setMessage("We are redirecting you to Ecatering App for meal booking. \nIt will close all previously opened sessions in Ecatering App.\n\nDo you wish to continue?").setCancelable(true).setPositiveButton("YES", new ActivityLaunchListener(intent,irctcPNRNumber,activity))
	        	              .setNegativeButton("NO", new CancelDialogOnClickListener());
	            showStyledDialog(dlgAlert);
        }
        else{
        	intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.setData(Uri.parse("market://details?id=com.zalsaro.fot"));
        	intent.putExtra(activity.getResources().getString(R.string.ECAT_PNR), irctcPNRNumber);
        	try {
        		activity.startActivity(intent);
        	} catch (ActivityNotFoundException e) {
        		// Neither the app nor a store app is installed; nothing to open.
        	}
        }
    }
	
	
	/**
	 * Sets the list's height to the sum of its rows' measured heights plus the dividers between
	 * them, so the list shows every row without scrolling itself. Example: three 100-pixel rows
	 * with a 2-pixel divider give 300 + 2×2 = 304. Returns early when there is no adapter.
	 */
	public void fitListViewHeight(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }
	    int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.UNSPECIFIED);
	    View view = null;
	    int totalHeight = 0;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        // Passes the previous row back as convertView, so an adapter that recycles can measure
	        // every row with one view.
	        view = listAdapter.getView(i, view, listView);
	        // Only the first view gets explicit layout params here.
	        if (i == 0)
	            view.setLayoutParams(new LayoutParams(desiredWidth, LayoutParams.WRAP_CONTENT));
	        // UNSPECIFIED height lets each row report its full natural height.
	        view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
	    LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	}
	
	/**
	 * Parses "dd-MMM-yyyy hh:mm" in the default locale and returns the Date.toString text. When
	 * that text shows the IST zone name, it reformats with a literal "GMT+05:30" in the zone's
	 * place. Example: "05-Jan-2015 10:30" gives "Mon Jan 5 10:30:00 GMT+05:30 2015" on such a
	 * device.
	 */
	public static String formatTrainDate(String inputDate) {
		Date date = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm");
		 try {
			 date = simpleDateFormat.parse(inputDate);
		 } catch (ParseException e) {
			 e.printStackTrace();
			 DebugLog.getInstance();
			 DebugLog.log("111", e.getMessage());
			 // On a parse failure the input string is returned unchanged, after logging.
			 return inputDate;
		 }
		 DebugLog.getInstance();
		 DebugLog.log("111", date+"");
		 // Date.toString uses the device's default time zone, so this branch depends on that
		 // zone's short name.
		 if(date.toString().contains("IST")){
			 String formatToEn = new SimpleDateFormat("EEE MMM d HH:mm:ss 'GMT+05:30' yyyy").format(date);
			 return formatToEn;
		 }else{
			 return date.toString();
		 }
		 
	}
	
	public static void openAppOrStore(Context context, String appName){
		PackageManager pm = context.getPackageManager();
	   	 Intent appStartIntent = pm.getLaunchIntentForPackage(appName);
	   	 if (appStartIntent != null) {
	   		 appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   		 context.startActivity(appStartIntent);
	   	 }else{
	   		 Intent intent = new Intent(Intent.ACTION_VIEW);
	   		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   		 intent.setData(Uri.parse("market://details?id="+appName));
	   		 try {
	   		 	context.startActivity(intent);
	   		 } catch (ActivityNotFoundException e) {
	   		 	// Neither the app nor a store app is installed; nothing to open.
	   		 }
	   	 }
	}
	/**
	 * Same steps and results as openAppOrStore.
	 */
	public static void openAppOrMarketLink(Context context, String appName){
		PackageManager pm = context.getPackageManager();
	   	 Intent appStartIntent = pm.getLaunchIntentForPackage(appName);
	   	 if (appStartIntent != null) {
	   		 appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   		 context.startActivity(appStartIntent);
	   	 }else{
	   		 Intent intent = new Intent(Intent.ACTION_VIEW);
	   		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   		 intent.setData(Uri.parse("market://details?id="+appName));
	   		 try {
	   		 	context.startActivity(intent);
	   		 } catch (ActivityNotFoundException e) {
	   		 	// Neither the app nor a store app is installed; nothing to open.
	   		 }
	   	 }
	}
	/**
	 * Same steps and results as openAppOrStore.
	 */
	public static void launchAppOrMarket(Context context, String appName){
		PackageManager pm = context.getPackageManager();
	   	 Intent appStartIntent = pm.getLaunchIntentForPackage(appName);
	   	 if (appStartIntent != null) {
	   		 appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   		 context.startActivity(appStartIntent);
	   	 }else{
	   		 Intent intent = new Intent(Intent.ACTION_VIEW);
	   		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   		 intent.setData(Uri.parse("market://details?id="+appName));
	   		 try {
	   		 	context.startActivity(intent);
	   		 } catch (ActivityNotFoundException e) {
	   		 	// Neither the app nor a store app is installed; nothing to open.
	   		 }
	   	 }
	}
	
	
	
	/**
	 * Parses "MM/dd/yyyy hh:mm:ss a" with the US locale, so AM/PM markers are English whatever the
	 * device language: "03/15/2015 02:05:09 PM" gives 14:05:09. Returns null after a stack trace
	 * on failure.
	 */
	public static Date parseUsDateTime(String stringDate)  {
	    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
	    Date parsedDate=null;
		try {
			parsedDate = formatter.parse(stringDate);
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
	    return parsedDate;
	}
	
	/**
	 * Picks tokens 0, 2, 1 and 5 of a space-split Date.toString-style string: "Mon Jan 05 10:00:00
	 * GMT+05:30 2015" becomes "Mon 05 Jan 2015". Fewer than six tokens throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String reformatDateString(String  inputDate){
		String []dateSplit = inputDate.split(" ");
		String formatedDate = dateSplit[0] +" "+dateSplit[2]+" "+dateSplit[1]+ " " + dateSplit[5];
		return formatedDate;
		
	}
	
	
	/**
	 * Returns true only if the journey date is on or after the child-fare start and stays there
	 * when moved back by the whole days between the search date and the train's start date. A
	 * negative day count or any parse failure gives false.
	 */
	public static boolean isValidChildFareDate(String trainSearchDate, String trainStartDate, final String dateOfJourney, String childFareStartDate)
	{
		boolean isValidDateForChildfare = false;
		 Date date_trainSearchDate = null;
		 Date date_trainStartDate = null;
		 Date date_dateOfJourney = null;
		 Date date_childFareStartDate = null;
		 
	  int datadiffInDays = 0;
		 try 
		 {
		 	// trainSearchDate is in Date.toString layout; trainStartDate and childFareStartDate
		 	// use "dd-MM-yyyy".
		 	date_trainSearchDate = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy").parse(trainSearchDate);
	        date_trainStartDate = new SimpleDateFormat("dd-MM-yyyy").parse(trainStartDate);
	        
	        String modifiedString = dateOfJourney;
	        // Expands a two-digit year at the end of the journey string for the "EEE dd MMM yyyy"
	        // parse: "Tue 05 Apr 16" becomes "Tue 05 Apr 2016".
	        if(dateOfJourney.contains("15"))
	        	modifiedString = dateOfJourney.replaceAll("15$", "2015");
	        if(dateOfJourney.contains("16"))
	        	modifiedString = modifiedString.replaceAll("16$", "2016");
	        if(dateOfJourney.contains("17"))
	        	modifiedString = modifiedString.replaceAll("17$", "2017");
	        	
	        date_dateOfJourney = new SimpleDateFormat("EEE dd MMM yyyy").parse(modifiedString);
	        date_childFareStartDate = new SimpleDateFormat("dd-MM-yyyy").parse(childFareStartDate);
	        DebugLog.getInstance();
	        DebugLog.log("trainSearchDate", ""+date_trainSearchDate);
	        DebugLog.log("trainStartDate", ""+date_trainStartDate);
	        DebugLog.log("dateOfJourney", ""+date_dateOfJourney);
	        DebugLog.log("childFareStartDate", ""+date_childFareStartDate);
		 	
	        if(date_dateOfJourney.after(date_childFareStartDate) || date_dateOfJourney.equals(date_childFareStartDate) )
	        {
		        // The conversion truncates. Example: child fare from 01-04-2016, journey 5 Apr
		        // 2016, and a search 2 days 10 hours after the train start give 2 days, a shifted
		        // date of 3 Apr and true; a 5-day gap gives 31 Mar and false.
		        long diff = date_trainSearchDate.getTime() - date_trainStartDate.getTime();
		        datadiffInDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
		        DebugLog.log("dateDiff : ", ""+datadiffInDays);
		        if(datadiffInDays > 0)
		    	{
		        	Calendar cal = new GregorianCalendar();
	    			cal.setTime(date_dateOfJourney);
					cal.add(Calendar.DAY_OF_MONTH, -datadiffInDays);
					Date modifedtrainRunningDate = cal.getTime();
					if(modifedtrainRunningDate.after(date_childFareStartDate)||modifedtrainRunningDate.equals(date_childFareStartDate))
						isValidDateForChildfare = true;
		    	}
		        else if(datadiffInDays==0)
		        {
		        	// With no gap, the outer condition already holds, so this sets true.
		        	if(date_dateOfJourney.after(date_childFareStartDate)||date_dateOfJourney.equals(date_childFareStartDate))
		        		isValidDateForChildfare = true;
		        }
	        }
	     }
		 catch (ParseException e) 
		 {
	            e.printStackTrace();
	     }
		 DebugLog.log("isValidDateForChildfare", ""+isValidDateForChildfare);
		return isValidDateForChildfare;
	}

	/**
	 * Shows a full-screen overlay dialog built from the overlay layout. The context is cast to
	 * Activity, and any failure, including a failed cast, is swallowed so nothing appears.
	 */
	public static void showOverlay(Context context) {
		try {
			final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
			Activity mActivity = (Activity) context;
			// Also stretches the host activity's own window to match parent in both directions.
			mActivity.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.overlay_bg);
			dialog.setContentView(R.layout.overlay_view);
			dialog.setCanceledOnTouchOutside(true);
			View masterView = dialog.findViewById(R.id.BUTTON_COACH);
			// A tap on the BUTTON_COACH view closes the overlay, and so does a touch outside it.
			masterView.setOnClickListener(new DialogDismissListener(dialog));
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Reports true only when the active network exists, is available and is connected, using the
	 * appContext set by the one-argument constructor. Any exception, including one from a null
	 * appContext, falls through to the final return of true.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm;

		try {
			cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return true;
	}
}
