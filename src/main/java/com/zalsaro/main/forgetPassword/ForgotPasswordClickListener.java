/*
 * Handles the three buttons of ForgotPassword: Get OTP checks the ID and captcha and sends the
 * first request, Submit sends the OTP with the saved user ID, and Redirect opens the login screen.
 * It writes the activity's userId and request XML fields directly, so Submit relies on Get OTP
 * having run first; the OTP field becomes visible only after that step succeeds.
 */
package com.zalsaro.main.forgetPassword;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalsaro.main.LoginActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.util.AppUtils;

class ForgotPasswordClickListener implements View.OnClickListener {

	final ForgotPassword activity;
	
	
	
	
	ForgotPasswordClickListener(ForgotPassword context) {
		super();
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.BTN_GET_OTP:
			if (!activity.userIdInput.getText().toString().trim()
					.equalsIgnoreCase("")) {
				if (!activity.captchaInput.getText().toString().trim()
						.equalsIgnoreCase("")) {
					// Exact, case-sensitive match after trimming; a mismatch regenerates the
					// captcha and clears the input so each guess faces a new code.
					if (activity.captchaText.getText().toString().trim()
							.equals(activity.captchaInput.getText().toString().trim())) {
						activity.userId = activity.userIdInput.getText().toString()
								.trim();
						// User input is escaped before it goes into the XML attribute
						activity.userIdRequestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ForgotPasswordInput userId=\""
								+ TextUtils.htmlEncode(activity.userIdInput.getText().toString()
										.trim())
								+ "\"   responseType=\"JSON\" />";

						activity.requestOtp(activity.userIdRequestXml);
					} else {
						activity.captchaText.setText(activity.generateCaptcha(6));
						activity.captchaInput.setText("");
						AppUtils.showToast(activity,
								"Invalid Captcha.");
					}
				} else {

					AppUtils.showToast(activity,
							"Please enter the Captcha.");
				}
			} else {
				Toast.makeText(activity, "Please enter the user ID.",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.BTN_SUBMIT:
			if (!activity.otpInput.getText().toString().trim()
					.equalsIgnoreCase("")) {
				activity.otpRequestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ForgotPasswordInput userId=\""
						+ TextUtils.htmlEncode(String.valueOf(activity.userId))
						+ "\" "
						+ " otp=\""
						+ TextUtils.htmlEncode(activity.otpInput.getText().toString().trim())
						+ "\" "
						+ " responseType=\"JSON\" />";
				
				activity.validateOtp(activity.otpRequestXml);
			} else {
				Toast.makeText(activity, "Please enter the OTP.",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.BTN_REDIRECT:

			Intent in = new Intent(activity, LoginActivity.class);
			activity.startActivity(in);
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			// finish removes this screen from the back stack, so pressing back on the login screen
			// does not return here.
			activity.finish();
			break;
		}

	}
	
	

}
