package com.zalsaro.main;

import android.view.View;

/**
 * Hides the floating label only in c(); a() and b() do nothing. INVISIBLE keeps the label's layout
 * space.
 */
class FloatLabelHideListener implements com.c.a.a_2.a_3 {
	
	final FloatLabelTextView floatLabel;
	
	FloatLabelHideListener(FloatLabelTextView floatLabel) {
		this.floatLabel = floatLabel;
	}
	
	@Override
	public void a(com.c.a.a_2 animation) {
		
	}
	
	@Override
	public void b(com.c.a.a_2 animation) {
		
	}
	
	@Override
	public void c(com.c.a.a_2 animation) {
		floatLabel.floatLabel.setVisibility(View.INVISIBLE);
	}

}
