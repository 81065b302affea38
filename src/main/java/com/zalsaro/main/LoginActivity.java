/*
 * Runs the login screen and the login request. onCreate restores any remembered user ID and
 * password into the form and wires the buttons, while saveCredentials and clearCredentials write
 * or remove those remembered values. LoginTask reads the two fields on the UI thread and sends
 * them to the login service in the background. Back on the UI thread it either shows an error
 * dialog or stores the returned user details in the default SharedPreferences and hands over to
 * MainActivity. The preferences and the shared editor field are used by all three writers, and
 * each writer takes a fresh edit() before writing.
 */
package com.zalsaro.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import org.json.JSONObject;

/**
 * Login screen: user ID and password, remember me, show password, the registration form and web
 * page, and forgot password. A successful login stores the user's details, encrypted, and opens
 * the train search.
 */
public class LoginActivity extends Activity {

	/**
	 * Set in onCreate, so every method that reads or writes preferences must run after onCreate.
	 */
	SharedPreferences preferences = null;
	SharedPreferences.Editor preferencesEditor = null;

	EditText userNameField;
	FloatLabelTextView passwordField;
	ImageView passwordVisibilityIcon;
	/** True while the password is shown in clear text. */
	boolean navigationPending = false;
	CheckBox rememberMeCheckBox;
	AppUtils connectivityHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// This must come before the REMEMBER_ME check below, which reads from it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		connectivityHelper = new AppUtils(this);

		ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.header, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(headerView);
		actionBar.show();
		((TextView) headerView.findViewById(R.id.TXT_HEADER)).setText("Login");
		// Both back buttons in the shared header are hidden on this screen.
		headerView.findViewById(R.id.BTN_BACK).setVisibility(View.GONE);
		headerView.findViewById(R.id.BTN_BACK_SLIDE).setVisibility(View.GONE);

		userNameField = (EditText) findViewById(R.id.ET_USER_NAME);
		passwordField = (FloatLabelTextView) findViewById(R.id.ET_PASSWORD);
		passwordField.setChangePassInputType(0);
		passwordVisibilityIcon = (ImageView) findViewById(R.id.IMG_SHOW_PASSWORD);
		rememberMeCheckBox = (CheckBox) findViewById(R.id.CHECKBOX_REMEMBER_ME);

		// This runs only after saveCredentials has set REMEMBER_ME. Both strings are passed
		// through AesCrypto.decrypt, and a missing key reads as "".
		if (preferences.getBoolean("REMEMBER_ME", false)) {
			rememberMeCheckBox.setChecked(true);
			userNameField.setText(AesCrypto.decrypt(preferences.getString("REMEMBER_USER", "")));
			passwordField.setText(AesCrypto.decrypt(preferences.getString("REMEMBER_PASSWORD", "")));
		}

		findViewById(R.id.BTN_LOGIN).setOnClickListener(new LoginSubmitListener(this));
		passwordVisibilityIcon.setOnClickListener(new PasswordToggleClickListener(this));
		findViewById(R.id.TXT_REGISTER_LINK).setOnClickListener(new RegistrationClickListener(this));
		findViewById(R.id.TXT_FORGOT_PASSWORD).setOnClickListener(new ForgotPasswordClickListener(this));
		findViewById(R.id.BTN_REGISTER).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, UserRegistration.class));
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
	}

	/** Remember me: the user ID and password are kept, encrypted, to fill the form next time. */
	void saveCredentials() {
		// Both values are trimmed before encryption, as LoginTask trims them before sending, so a
		// restored form holds exactly what was sent. commit() writes synchronously.
		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("REMEMBER_ME", true);
		preferencesEditor.putString("REMEMBER_USER", AesCrypto.encrypt(userNameField.getText().toString().trim()));
		preferencesEditor.putString("REMEMBER_PASSWORD", AesCrypto.encrypt(passwordField.getText().toString().trim()));
		preferencesEditor.commit();
	}

	/**
	 * Removing REMEMBER_ME makes the check in onCreate fall back to false, so the form starts
	 * empty next time.
	 */
	void clearCredentials() {
		preferencesEditor = preferences.edit();
		preferencesEditor.remove("REMEMBER_ME");
		preferencesEditor.remove("REMEMBER_USER");
		preferencesEditor.remove("REMEMBER_PASSWORD");
		preferencesEditor.commit();
	}

	/**
	 * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
	 * state, for example when a task finishes in the background. The dialog may then be lost on
	 * recreation.
	 */
	void showMessage(String title, String message) {
		MessageDialog dialog = new MessageDialog(this, title, message);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(dialog, "Error Message");
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Sends the user ID and password to the server. On success the user's details are stored,
	 * encrypted as the other screens read them, and the train search opens; otherwise the server's
	 * error is shown.
	 */
	class LoginTask extends AsyncTask<Void, Void, String> {

		/**
		 * Created in onPreExecute and dismissed and nulled in onPostExecute. It cannot be
		 * cancelled, so it blocks the screen for the whole request.
		 */
		private ProgressDialog progressDialog = null;
		String userId, password;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The fields are read here on the UI thread so that doInBackground never touches
			// views.
			userId = userNameField.getText().toString().trim();
			password = passwordField.getText().toString().trim();
			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setTitle("Login");
			progressDialog.setMessage("Logging in....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		@Override
		protected String doInBackground(Void... params) {
			// htmlEncode escapes quotes, ampersands and angle brackets. A password typed as a"b is
			// sent as a&quot;b and stays inside its attribute.
			String request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<IrctcUserAuthenticationInput userId=\"" + TextUtils.htmlEncode(userId)
					+ "\" password=\"" + TextUtils.htmlEncode(password)
					+ "\" responseType=\"JSON\" />";
			DebugLog.init();
			// Only the user ID is logged here, not the password.
			DebugLog.log("inputXmlLoginRequest : ", "userId=" + userId);
			// The response may be null, and onPostExecute treats null like an unparseable reply.
			String response = SoapServiceClient.create(LoginActivity.this).callService(request,
					getResources().getString(R.string.NAMESPACE),
					getResources().getString(R.string.URL_REGISTERATION),
					getResources().getString(R.string.METHODNAME_LOGIN));
			DebugLog.log("inputXmlLoginResponse : ", response);
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			// Any exception from dismiss is swallowed and the field is cleared in finally, so the
			// result handling below still runs.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			} finally {
				progressDialog = null;
			}

			// There are three outcomes. A null or unparseable reply shows the generic message, an
			// "Error" object shows its errorDescription, and anything else is checked for the
			// success message.
			JSONObject obj = response == null ? null
					: SoapServiceClient.create(LoginActivity.this).toJsonObject(response);
			if (obj == null) {
				showMessage(getResources().getString(R.string.ERROR_DIALOG_LOGIN_TITLE),
						getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
			} else if (obj.optJSONObject("Error") != null) {
				showMessage(getResources().getString(R.string.ERROR_DIALOG_LOGIN_TITLE),
						obj.optJSONObject("Error").optString("errorDescription"));
			} else {
				JSONObject output = obj.optJSONObject("IrctcUserAuthenticationOutput");
				// Success needs this exact Message text, in any letter case. Any other Message is
				// shown as the error, or the generic text is shown when the output object is
				// missing.
				if (output != null && output.optString("Message")
						.equalsIgnoreCase("IrctcUserAuthentication Successful")) {
					// If the reply has no userName, the typed userId is used.
					String userName = output.optString("userName", userId);
					preferencesEditor = preferences.edit();
					// Every value passes through AesCrypto.encrypt, so readers such as
					// MyProfileActivity must decrypt. The user name is stored under two keys and
					// the email under two keys.
					preferencesEditor.putString("USER_NAME_ALIAS", AesCrypto.encrypt(userName));
					preferencesEditor.putString("Login", AesCrypto.encrypt(userName));
					preferencesEditor.putString("password", AesCrypto.encrypt(password));
					preferencesEditor.putString("USER_FIRST_NAME", AesCrypto.encrypt(output.optString("firstName")));
					preferencesEditor.putString("USER_EMAIL", AesCrypto.encrypt(output.optString("email")));
					preferencesEditor.putString("email", AesCrypto.encrypt(output.optString("email")));
					preferencesEditor.putString("USER_MOB_NO", AesCrypto.encrypt(output.optString("mobile")));
					preferencesEditor.putString("USER_DECRPTED_ID", AesCrypto.encrypt(output.optString("userId")));
					// The values are committed synchronously before MainActivity starts, so it can
					// read them at once.
					preferencesEditor.commit();

					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
					// finish removes the login screen, so pressing back in MainActivity does not
					// return here.
					finish();
				} else {
					showMessage(getResources().getString(R.string.ERROR_DIALOG_LOGIN_TITLE),
							output == null ? getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE)
									: output.optString("Message"));
				}
			}
		}
	}
}
