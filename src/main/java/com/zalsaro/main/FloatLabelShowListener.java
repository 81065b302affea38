package com.zalsaro.main;

import android.view.View;

/**
 * Makes the floating label visible in a(); b() and c() do nothing.
 */
class FloatLabelShowListener implements com.c.a.a_2.a_3 {
	
	final FloatLabelTextView floatLabel;
	
	FloatLabelShowListener(FloatLabelTextView floatLabel) {
		this.floatLabel = floatLabel;
	}
	
	@Override
	public void a(com.c.a.a_2 animation) {
		floatLabel.floatLabel.setVisibility(View.VISIBLE); 
	}
	
	@Override
	public void b(com.c.a.a_2 animation) {
		
	}
	
	@Override
	public void c(com.c.a.a_2 animation) {
		
	}

}
