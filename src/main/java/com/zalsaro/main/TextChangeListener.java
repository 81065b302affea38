package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the floating label (entrance animation) when the field gets text and hides it again (exit
 * animation) when the field is emptied.
 */
class TextChangeListener implements TextWatcher {

	final FloatLabelTextView floatLabel;

	TextChangeListener(FloatLabelTextView floatLabel) {
		this.floatLabel = floatLabel;
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean shown = floatLabel.floatLabel.getVisibility() == View.VISIBLE;
		if (s.length() > 0 && !shown) {
			floatLabel.getEntranceAnimation().start();
		} else if (s.length() == 0 && shown) {
			floatLabel.getExitAnimation().start();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
