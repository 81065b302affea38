package com.zalsaro.main;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Hides the floating label only in onAnimationEnd; start and cancel do nothing. INVISIBLE keeps the
 * label's layout space.
 */
class FloatLabelHideListener extends AnimatorListenerAdapter {
	
	final FloatLabelTextView floatLabel;
	
	FloatLabelHideListener(FloatLabelTextView floatLabel) {
		this.floatLabel = floatLabel;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		floatLabel.floatLabel.setVisibility(View.INVISIBLE);
	}

}
