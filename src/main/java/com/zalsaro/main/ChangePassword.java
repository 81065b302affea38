/*
 * Change-password screen behind a sliding side menu. onCreate builds the menu, a custom action-bar
 * header and three password fields, and hands click and text-change handling to listener objects
 * that receive this activity. validateInputs checks the fields and returns either "Valid" or the
 * first problem found. ChangePasswordTask sends the same fields, with the stored user alias, to a
 * SOAP service off the main thread, then on the main thread shows an error dialog or passes the
 * reply to handleResponse for the success dialog. The task's progress dialog opens in onPreExecute
 * and is closed by dismissProgress whenever handleResult runs.
 */
package com.zalsaro.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends SlidingFragmentActivity {	
	ListFragment menuFragment;
	SlidingMenu slidingMenu;
	AppUtils dialogHelper;
	
	FloatLabelTextView oldPassword;
	FloatLabelTextView newPassword;		
	FloatLabelTextView confirmPassword;

	Button submitButton;

	CheckBox showPasswordCheckBox;
	
	/**
	 * Holds the outcome of the most recent validateInputs call; each call overwrites it before
	 * returning it.
	 */
	String validationMessage;
	
	private ImageView backSlideButton;
	ImageView backButton;
	
	/**
	 * Default shared preferences, loaded in onCreate; ChangePasswordTask reads the encrypted user
	 * alias from here, so the task depends on onCreate having run.
	 */
	SharedPreferences preferences = null;
	SharedPreferences.Editor preferencesEditor = null;

	/**
	 * Back always goes to MainActivity with a slide animation and finishes this screen, rather
	 * than returning to whatever activity was below it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(ChangePassword.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		setBehindContentView(R.layout.menu_frame);

		// On a fresh start a new menu fragment is committed into the menu frame; after recreation
		// the fragment manager has already restored it, so it is looked up instead of being added
		// a second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getFragmentManager()
					.beginTransaction();
			menuFragment = new SliderFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (ListFragment) this.getFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		
		slidingMenu = this.getSlidingMenu();
		// customize the SlidingMenu
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.50f);
		slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		slidingMenu.setTouchModeAbove(1);
		
		getActionBar().setDisplayHomeAsUpEnabled(false);
		setSlidingActionBarEnabled(false);
		
		// The header is inflated without a parent and installed as the action bar's custom view,
		// with the default home, title and logo hidden so only this header shows.
		LayoutInflater inflator = getLayoutInflater();
		ViewGroup headerView = (ViewGroup) inflator.inflate(R.layout.header, null);

		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		bar.setCustomView(headerView);
		bar.show();

		TextView textHeader = (TextView) headerView.findViewById(R.id.TXT_HEADER);
		textHeader.setText("Change Password");
				
		dialogHelper = new AppUtils(this);
		
		oldPassword = (FloatLabelTextView) findViewById(R.id.ET_OLD_PASS);
		newPassword = (FloatLabelTextView) findViewById(R.id.ET_NEW_PASS);		
		confirmPassword = (FloatLabelTextView) findViewById(R.id.ET_CONFIRM_NEW_PASS);
		submitButton = (Button) findViewById(R.id.BTN_SUBMIT_CHANGE_PWD);
		
		oldPassword.setChangePassInputType(0);
		newPassword.setChangePassInputType(0);
		confirmPassword.setChangePassInputType(0);
		
		oldPassword.setDrawableBG(0);
		newPassword.setDrawableBG(0);
		confirmPassword.setDrawableBG(0);
		
		oldPassword.setTypeface(Typeface.DEFAULT);
		
		
		showPasswordCheckBox = (CheckBox) findViewById(R.id.CHECKBOX_SHOW_PASSWORD);
		
		showPasswordCheckBox.setOnClickListener(new ShowPasswordToggleListener(this));
		

		backButton = (ImageView)headerView.findViewById(R.id.BTN_BACK);
		backSlideButton = (ImageView)headerView.findViewById(R.id.BTN_BACK_SLIDE);
		
		ImageView headerImage = (ImageView) headerView.findViewById(R.id.LOGO);
		
		headerImage.setOnClickListener(new ChangePasswordSlideClickListener(this));
		backButton.setOnClickListener(new ChangePasswordBackToggleMenuClickListener(this));

		backSlideButton.setOnClickListener(new ChangePasswordToggleMenuClickListener(this));
		submitButton.setOnClickListener(new ChangePasswordSubmitClickListener(this));

		oldPassword.addTextWatcher(new OldPasswordWatcher(this));
		newPassword.addTextWatcher(new NewPasswordWatcher(this));
		confirmPassword.addTextWatcher(new ConfirmPasswordWatcher(this));
		
	}

	/**
	 * Runs the change-password call: onPreExecute shows a non-cancelable progress dialog,
	 * doInBackground fills the response field, and onPostExecute hands control to handleResult on
	 * the main thread.
	 */
	class ChangePasswordTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog;
		
		/**
		 * Raw service reply, written in doInBackground and read in handleResult; the String that
		 * doInBackground returns is always empty and carries no result.
		 */
		String response;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog = new ProgressDialog(ChangePassword.this);
            progressDialog.setTitle("Change Password");
            progressDialog.setMessage("Changing....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            AppUtils.styleDialogTitle(progressDialog);
            
		}
		
		@Override
		protected String doInBackground(Void... negotiateInfo) {
			// Builds one self-closing element whose attributes are the decrypted user alias (the
			// default "NA" is what gets decrypted when none is stored) and the three trimmed
			// passwords, each HTML-encoded so quotes, ampersands and angle brackets cannot break
			// the attribute syntax; responseType asks for a JSON reply.
			String inputXML = "<ChangePasswordInput userId=\"" +TextUtils.htmlEncode(AesCrypto.decrypt(preferences.getString("USER_NAME_ALIAS", "NA"))) + "\"   oldPassword=\"" +TextUtils.htmlEncode(oldPassword.getText().toString().trim()) +
					"\"    newPassword=\"" +TextUtils.htmlEncode(newPassword.getText().toString().trim()) +"\"   confirmPassword=\"" +TextUtils.htmlEncode(confirmPassword.getText().toString().trim())  +"\"   responseType=\"JSON\" />";
			response = SoapServiceClient.create(ChangePassword.this).callService(
					inputXML,
					getResources().getString(R.string.NAMESPACE),
					getResources().getString(R.string.URL_REGISTERATION),
					getResources().getString(R.string.METHODNAME_CHANGE_PWD));
			
			DebugLog.clear();
			DebugLog.log("inputXmlChangePWDResponse : ", response);
			
			return "";
		}
		
		/**
		 * Closes the progress dialog if it is showing and always clears the reference, so a second
		 * call, as handleResult makes on its error paths, finds null and does nothing.
		 */
		public void dismissProgress()
	  	{
	   		try
	   		{
	   			if(progressDialog!=null)
	   			{
		   			if(progressDialog.isShowing())
		           {
	   				 	progressDialog.dismiss();
		           }
	   			}	 
	   		}
	   		catch(IllegalArgumentException e){ }
	   		catch(Exception e){ }	   		 	
	   		finally
	   		{
	        	progressDialog = null;
	   		}
	  	}
		
		@Override
		protected void onPostExecute(String responseString) {
			handleResult(responseString);
		}
		
		/**
		 * Picks one of four outcomes: no reply gives a generic error dialog; a reply toJsonObject
		 * cannot turn into an object gives a login-titled error dialog; an object with an "Error"
		 * member shows its errorDescription; anything else goes to handleResponse. An exception in
		 * these steps is swallowed, and the progress dialog is still dismissed at the end.
		 */
		protected void handleResult(String responseString) {

			try {
		
				if (response != null) {
					
					JSONObject obj1 = SoapServiceClient.create(ChangePassword.this).toJsonObject(response);
					
					if(obj1 != null){
						
						try{
							
							if(obj1.optJSONObject("Error") != null) {
								
								JSONObject resJson = (JSONObject) obj1.get("Error");
								dismissProgress();
								MessageDialog errorDialog = new MessageDialog(ChangePassword.this,
										getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
										resJson.get("errorDescription").toString()
										);
								
								FragmentManager fm = ChangePassword.this.getFragmentManager();
								FragmentTransaction ft = fm.beginTransaction();
								ft.add(errorDialog, "Error Message");
								// commitAllowingStateLoss lets the dialog be added even if the
								// activity state was already saved when the task finished, where a
								// plain commit would throw.
								ft.commitAllowingStateLoss();
								
							} else {
								
								// The reply is converted to JSON again here rather than reusing
								// obj1.
								handleResponse(SoapServiceClient
										.create(ChangePassword.this)
										.toJsonObject(response));
							}
							
						}catch(JSONException s){
								
						}
	
					} else{
						dismissProgress();
						MessageDialog errorDialog = new MessageDialog(ChangePassword.this,
								getResources().getString(R.string.ERROR_DIALOG_LOGIN_TITLE),
								getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE)
								);
						
						FragmentManager fm = ChangePassword.this.getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.add(errorDialog, "Error Message");
						ft.commitAllowingStateLoss();
					}
									
					} else {
						dismissProgress();
						MessageDialog errorDialog = new MessageDialog(ChangePassword.this,
								getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE),
								getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE)
								);
						
						FragmentManager fm = ChangePassword.this.getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.add(errorDialog, "Error Message");
						ft.commitAllowingStateLoss();
					}
			
				} catch (Exception e) {
			}
	
			dismissProgress();
		}

	}

	/**
	 * Reads the trimmed Message of the ChangePasswordOutput member and compares it
	 * case-insensitively to the success text; only on a match is a dialog shown, its Ok button
	 * handled by PasswordChangeDialogClickListener. Any other message shows nothing, and a missing
	 * member throws JSONException, which is only logged.
	 */
	private void handleResponse(JSONObject obj) {
		try {
			if (obj != null) {
				
				JSONObject jSonResponse = obj;
				
				JSONObject changeResObj = (JSONObject) jSonResponse.get("ChangePasswordOutput");

				String message="";
				message = changeResObj.get("Message").toString().trim();

				if (message.equalsIgnoreCase("Password Successful Changed")) {
					AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
							ChangePassword.this);
 
					// Setting Dialog Title
					alertDialog2.setTitle("Change password");
 
					// Setting Dialog Message
					alertDialog2.setMessage("Your password has been changed. We are redirecting you to login screen. Please login again.").setCancelable(true)
					.setPositiveButton("Ok", new PasswordChangeDialogClickListener(this));
					
					// Showing Alert Message
					AppUtils
							.showStyledDialog(alertDialog2);
				}

			}

		} catch (JSONException e) {
			Log.e("loginResponseData_JSONException", "" + e.getCause());
		}

	}

	/**
	 * Checks run in a fixed order and the first failure decides the message: all three filled, new
	 * and confirm each 4 to 10 characters after trimming, old differing from new and from confirm,
	 * confirm equal to new, then no inner spaces. For example old "abcd", new "abc", confirm "abc"
	 * stops at the length check with "New password should be 4 to 10 characters."; old "abcd", new
	 * "efgh", confirm "efgi" gets "Confirm password and new password should be same."
	 */
	public String validateInputs() {

		if (!oldPassword.getText().toString().trim().equalsIgnoreCase("")) {
			if (!newPassword.getText().toString().trim().equalsIgnoreCase("")) {
				if (!confirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
					if ((newPassword.getText().toString().trim().length()>=4) && (newPassword.getText().toString().trim().length()<=10)) {
						if ((confirmPassword.getText().toString().trim().length()>=4) && (confirmPassword.getText().toString().trim().length()<=10)) {
							if (!oldPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
								if (!oldPassword.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
									if (confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
										// Trimming removes leading and trailing spaces first, so
										// these checks only catch spaces inside a password, such
										// as "ab cd".
										if (!oldPassword.getText().toString().trim().contains(" ")) {
											if (!newPassword.getText().toString().trim().contains(" ")) {
												if (!confirmPassword.getText().toString().trim().contains(" ")) {
													validationMessage = "Valid";
												}else{
													validationMessage = "confirm password cannot contain space.";
												}										
											}else{
												validationMessage = "New password cannot contain space.";
											}									
										}else{
											validationMessage = "Old password cannot contain space.";
										}
							
									}else {
										validationMessage = "Confirm password and new password should be same.";
									}
								}else {
									validationMessage = "Old password and confirm password cannot be same.";
								}
							}else {
								validationMessage = "Old password and new password cannot be same.";
							}
						}else {
							validationMessage = "Confirm password should be 4 to 10 characters.";
						}
					}else {
						validationMessage = "New password should be 4 to 10 characters.";
					}
				}else {
					validationMessage = "Please fill the confirm new Password.";
				}
			}else {
				validationMessage = "Please fill the new Password.";
			}
		}else {
			validationMessage = "Please fill the old Password.";
		}

		return validationMessage;
	}
	
	
	

}
