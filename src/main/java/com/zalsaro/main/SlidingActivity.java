/*
 * Splash screen that, when the network is available, asks a SOAP service whether this build's
 * version name needs an update and acts on the answer: move on to login after a delay, offer or
 * require an update through AppUtils.openAppOrMarketLink, or show an error dialog.
 * CheckVersionTask.fetchVersion sends the request on a worker thread and keeps the raw reply in
 * its response field. handleVersionResponse reads that field on the UI thread and passes the
 * parsed JSON to parseUpdateType, which also saves any regUrl into default shared preferences
 * under REG_URL. The app closes itself by restarting this activity with the EXIT extra and a
 * cleared task; onCreate then finishes at once.
 */
package com.zalsaro.main;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidingActivity extends FragmentActivity {
	
	/**
	 * Holds the last regUrl read by parseUpdateType; it is set only when the reply contains that
	 * key.
	 */
	String regUrl;
	
	private  EasyTracker analyticsTracker = null;
	
	/**
	 * Maps CheckVersionInfo.updateType to "0", "1", "2" or "3" by comparing its text form, so a
	 * numeric 2 and the string "2" both give "2". Any other value, such as 5, gives "No Data", as
	 * does a missing CheckVersionInfo object or updateType key, through JSONException. A null obj
	 * gives "".
	 */
	public String parseUpdateType(JSONObject obj) {

		String type = "";

		try {

			if (obj != null) {
				JSONObject CheckVersionInfoObj = (JSONObject) obj
						.get("CheckVersionInfo");
				// regUrl is stored before updateType is read, so it is saved even when updateType
				// turns out missing.
				if(CheckVersionInfoObj.has("regUrl"))
				{
					regUrl = CheckVersionInfoObj.opt("regUrl").toString();
					
					prefs = PreferenceManager.getDefaultSharedPreferences(SlidingActivity.this);
					prefsEditor = prefs.edit();
					prefsEditor.putString("REG_URL", CheckVersionInfoObj.opt("regUrl").toString());
					// commit writes synchronously, so REG_URL is on disk before any redirect that
					// follows.
					prefsEditor.commit();
					
				}
				if (CheckVersionInfoObj.get("updateType").toString()
						.equalsIgnoreCase("0")) {
					type = "0";
				} else if (CheckVersionInfoObj.get("updateType").toString()
						.equalsIgnoreCase("1")) {
					type = "1";
				} else if (CheckVersionInfoObj.get("updateType").toString()
						.equalsIgnoreCase("2")) {
					type = "2";

				} else if (CheckVersionInfoObj.get("updateType").toString()
						.equalsIgnoreCase("3")) {
					type = "3";

				} else {
					type = "No Data";
				}
			}

		} catch (JSONException e) {
			type = "No Data";
		}

		return type;
	}
	
	 /**
	  * Created lazily in parseUpdateType rather than in onCreate.
	  */
	 private SharedPreferences prefs = null;
	 private SharedPreferences.Editor prefsEditor = null;
	
	class CheckVersionTask extends AsyncTask<Void, Void, String> {

		String response;

		final SlidingActivity activity = SlidingActivity.this;

		/**
		 * Private, yet onCreate can still call it because an enclosing class may use its inner
		 * class's private members.
		 */
		private CheckVersionTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Sends the installed versionName as the build_no attribute; if the package lookup fails,
		 * version stays null and the attribute reads build_no="null". Returns an empty string
		 * because the reply travels through the response field.
		 */
		protected String fetchVersion(Void[] params) {

			String version = null;
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {

			}

			String inputXmlLoginRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<CheckVersion build_no="
					+ "\""
					+ version
					+ "\" "
					+ "responseType=\"JSON\" />";

			DebugLog.init();
			DebugLog.log("inputXmlLoginRequest : ", inputXmlLoginRequest);
			SoapServiceClient soapService = SoapServiceClient.create(SlidingActivity.this);
			response = soapService
					.callService(inputXmlLoginRequest, getResources().getString(
							R.string.NAMESPACE), getResources().getString(
									R.string.URL_REGISTERATION), getResources().getString(
											R.string.METHODNAME_CHECKVERSION));
			DebugLog.log("inputXmlLoginResponse : ", response);

			return "";
		}

		/**
		 * Checks in order: a null reply, a reply containing the socket-timeout marker, a reply
		 * that does not parse to JSON, an Error object, then the update type. Each failure shows
		 * an OK-only dialog with the generic message, except the Error case, which shows the
		 * server's errorDescription.
		 */
		protected void handleVersionResponse(String result) {
			if (response != null) {
				String type = "";
				if(response.contains("ServiceIssueSocketTimeOut"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SlidingActivity.this);
					builder.setTitle("RailTix");
					builder.setMessage(
							getResources().getString(
									R.string.ERROR_DIALOG_BOX_MESSAGE))
							.setCancelable(true)
							.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
										}
										});
					// Skipped when the activity is finishing, so no dialog is attached to a window
					// that is being removed.
					if (!isFinishing()) {
						AppUtils.showStyledDialog(builder);
					}
					
				}else if (response != null) {
					SoapServiceClient soapService = SoapServiceClient.create(SlidingActivity.this);
					JSONObject obj = soapService.toJsonObject(response);
					if (obj != null) {
						if (obj.optJSONObject("Error") != null) {
							try {
								JSONObject errorObj = (JSONObject) obj
										.get("Error");
								AlertDialog.Builder builder = new AlertDialog.Builder(
										SlidingActivity.this);
								builder.setTitle("RailTix");
								builder.setMessage(
										errorObj.get("errorDescription")
												.toString())
										.setCancelable(true)
										.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
													}
													});
								if (!isFinishing()) {
									AppUtils.showStyledDialog(builder);
								}
							} catch (JSONException e) {

							}

						} else {
							type = parseUpdateType(obj);
							if (type.equalsIgnoreCase("0")) {
								// Update type 0 means no update is needed; LoginRedirectRunnable
								// runs after 1000 ms on the Handler of the current thread, which
								// is the UI thread because onPostExecute runs there.
								Runnable runnable = new  LoginRedirectRunnable(this);
								
								Handler handler = new Handler();

								handler.postDelayed(runnable, 1000);
							} else if (type.equalsIgnoreCase("1")) {

								// Type 1 is an optional update: YES hands the package identifier
								// to AppUtils.openAppOrMarketLink, and NO continues to login the
								// same way as type 0.
								AlertDialog.Builder builder = new AlertDialog.Builder(
										SlidingActivity.this);
								builder.setTitle("New Update Available");
								builder.setMessage(
										"Newer version is available. Do you wish to update?")
										.setCancelable(true)
										.setPositiveButton(
												"YES",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														AppUtils.openAppOrMarketLink(SlidingActivity.this,
																"cris.org.in.prs.ima");
													}
												})
										.setNegativeButton(
												"NO",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														// The runnable is given CheckVersionTask.this
														// because a bare this inside the listener would be
														// the listener itself.
														Runnable runnable = new LoginRedirectRunnable(CheckVersionTask.this);
														
														Handler handler = new Handler();
				
														handler.postDelayed(runnable, 1000);
														dialog.cancel();
													}
												});

								if (!isFinishing()) {
									AppUtils.showStyledDialog(builder);
								}
							} else if (type.equalsIgnoreCase("2")) {

								// Type 2 offers the update but gives no way to continue: NO closes
								// the app instead of going on to login.
								AlertDialog.Builder builder = new AlertDialog.Builder(
										SlidingActivity.this);
								builder.setTitle("New Update Available");
								builder.setMessage(
										"Newer version is available. Please update your app.")
										.setCancelable(true)
										.setPositiveButton(
												"YES",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														AppUtils.openAppOrMarketLink(SlidingActivity.this,
																"cris.org.in.prs.ima");
													}
												})
										.setNegativeButton(
												"NO",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														// CLEAR_TASK with NEW_TASK removes every activity in
														// the task and starts a fresh SlidingActivity, which
														// sees EXIT and finishes, ending the task; NEW_TASK
														// is needed because the start uses the Application
														// context.
														Application application = getApplication();
														Intent processPhoenix = new Intent(
																application,
																SlidingActivity.class);
														processPhoenix
																.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
														processPhoenix
																.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														processPhoenix.putExtra("EXIT", true);
														application.startActivity(processPhoenix);
														SlidingActivity.this.finish();
													}
												});

								if (!isFinishing()) {
									AppUtils.showStyledDialog(builder);
								}
							} else if (type.equalsIgnoreCase("3")) {
								
								// Type 3 is a forced update: the update link opens right away and
								// the app closes through the same EXIT restart, with no dialog.
								AppUtils.openAppOrMarketLink(SlidingActivity.this,
										"cris.org.in.prs.ima");
								Application application = getApplication();
								Intent processPhoenix = new Intent(
										application,
										SlidingActivity.class);
								processPhoenix.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								processPhoenix.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								processPhoenix.putExtra("EXIT", true);
								application.startActivity(processPhoenix);
								SlidingActivity.this.finish();

							} else if (type.equalsIgnoreCase("No Data")) {

								// Reached when updateType is missing or not one of the four known
								// values.
								AlertDialog.Builder builder = new AlertDialog.Builder(
										SlidingActivity.this);
								builder.setTitle("RailTix");
								builder.setMessage(
										getResources().getString(
												R.string.ERROR_DIALOG_BOX_MESSAGE))
										.setCancelable(true)
										.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
													}
													});
								if (!isFinishing()) {
									AppUtils.showStyledDialog(builder);
								}
							}

						}
					} else {
						
						// toJsonObject gave null, meaning the reply could not be read as JSON.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SlidingActivity.this);
						builder.setTitle("RailTix");
						builder.setMessage(
								getResources().getString(
										R.string.ERROR_DIALOG_BOX_MESSAGE))
								.setCancelable(true)
								.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
											});
						if (!isFinishing()) {
							AppUtils.showStyledDialog(builder);
						}
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SlidingActivity.this);
					builder.setTitle("RailTix");
					builder.setMessage(
							getResources().getString(
									R.string.ERROR_DIALOG_BOX_MESSAGE))
							.setCancelable(true)
							.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
										}
										});
					if (!isFinishing()) {
						AppUtils.showStyledDialog(builder);
					}
				}
			} else {
				// No reply at all from callService.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SlidingActivity.this);
				builder.setTitle("RailTix");
				builder.setMessage(
						getResources().getString(
								R.string.ERROR_DIALOG_BOX_MESSAGE))
						.setCancelable(true)
						.setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
					if (!isFinishing()) {
					AppUtils.showStyledDialog(builder);
				} 
				
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return fetchVersion(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleVersionResponse(result);
		}

	}

	AppUtils appUtils;

	/**
	 * Left empty so Back does nothing while the splash screen and version check are showing.
	 */
	@Override
	public void onBackPressed() 
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		analyticsTracker = EasyTracker.getInstance(this);
		
        // Any failure while sending the analytics event is swallowed, so analytics cannot stop
        // startup.
        try {
			analyticsTracker.send(MapBuilder.createEvent("SCREEN", "SPLASH_SCREEN", "PLANNER SCREEN", null).build());
	        } catch (Exception e) {}
		  
		
		// Set only by the restart that closes the app; finishing here, before any layout is set,
		// ends the task without showing the splash.
		if(getIntent().getBooleanExtra("EXIT", false))
		{
			finish();
		}else
		{
			getActionBar().hide();
	        setContentView(R.layout.sliderone);	        
	        
	        // The app-name label uses a font loaded from assets.
	        Typeface tf=Typeface.createFromAsset(getAssets(),"fonts/CaviarDreams_Bold.ttf");
	        ((TextView)findViewById(R.id.txt_app_name)).setTypeface(tf);
	        
	        appUtils = new AppUtils(SlidingActivity.this);
	        // With no network the version check is never sent; the dialog's OK goes to
	        // SlidingExitDialogListener, which receives this activity.
	        if(appUtils.isNetworkAvailable())
	    	{
	            new CheckVersionTask().execute();
	    	}
	    	else
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(SlidingActivity.this);
					builder.setTitle(getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE));
					builder.setMessage(getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE))
					.setCancelable(true)
					.setPositiveButton("Ok", new SlidingExitDialogListener(this));
					if(!SlidingActivity.this.isFinishing()){
					AppUtils.showStyledDialog(builder);
				}
	        }
		}
    }
	
	@Override
	protected void onStart() {
			
		super.onStart();
		
		EasyTracker.getInstance(this).activityStop(this);
		}
	
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Reports the end of this activity's visible session to the analytics tracker.
		EasyTracker.getInstance(this).activityStop(this);
	}
}
