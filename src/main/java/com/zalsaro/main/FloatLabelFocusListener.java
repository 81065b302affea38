/*
 * Focus listener that starts the add-color animation of a FloatLabelTextView when its view gains
 * focus and the remove-color animation when focus is lost.
 */
package com.zalsaro.main;

import android.view.View;

class FloatLabelFocusListener implements View.OnFocusChangeListener {

	final FloatLabelTextView floatLabel;
	
	FloatLabelFocusListener(FloatLabelTextView floatLabel) {
		this.floatLabel = floatLabel;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus) {
			floatLabel.getRemoveColorAnimation().start();
        } else {
        	floatLabel.getAddColorAnimation().start();
        }
	}

}
