package com.zalsaro.main.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Clears and hides a screen's error text as the user types; the wallet screens' field watchers
 * (SBI Buddy, ZipCash, Mobikwik) are this with the screen's error view.
 */
public class ErrorClearingWatcher implements TextWatcher {

	private final TextView errorText;

	public ErrorClearingWatcher(TextView errorText) {
		this.errorText = errorText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		errorText.setText("");
		errorText.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
