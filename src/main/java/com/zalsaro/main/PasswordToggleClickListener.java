/*
 * Switches the login password field between two input types and swaps the eye icon, using the
 * activity's navigationPending flag to record which state was last applied.
 */
package com.zalsaro.main;

import android.view.View;

class PasswordToggleClickListener implements View.OnClickListener {

	final LoginActivity activity;

	PasswordToggleClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String str = activity.passwordField.getText().toString().trim();
		// An empty or all-space password leaves the flag and the icon unchanged, so the toggle
		// does nothing until text is typed.
		if (str.length() > 0) {
			// True means eye_on with input type 1 is showing; each click flips to the other pair.
			if (activity.navigationPending) {
				activity.navigationPending = false;
				activity.passwordVisibilityIcon.setImageResource(R.drawable.eye_off);
				activity.passwordField.setChangePassInputType(0);
			} else {
				activity.navigationPending = true;
				activity.passwordVisibilityIcon.setImageResource(R.drawable.eye_on);
				activity.passwordField.setChangePassInputType(1);
			}
		}
	}

}
