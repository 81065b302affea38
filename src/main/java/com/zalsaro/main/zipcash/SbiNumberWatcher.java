package com.zalsaro.main.zipcash;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Clears the error text as the user types the mobile number.
 */
class SbiNumberWatcher implements TextWatcher {

	final ZcWalletActivity activity;

	SbiNumberWatcher(ZcWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.errorText.setText("");
		activity.errorText.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
