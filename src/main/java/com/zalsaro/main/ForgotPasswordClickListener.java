/*
 * Login-screen click handler that opens ForgotPassword over the login activity, which is not
 * finished, so Back returns to it.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.forgetPassword.ForgotPassword;

class ForgotPasswordClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	ForgotPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,ForgotPassword.class);
		activity.startActivity(intent);
		// Called right after startActivity so the left_in and right_out animations replace the
		// default transition for this launch.
		activity.overridePendingTransition(R.anim.left_in, R.anim.right_out); 
	}
	
}
