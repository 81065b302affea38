/*
 * Because the label becomes visible as soon as the animation begins, it stays visible for the
 * whole run. This is the reverse of FloatLabelHideListener, which acts only at the end. The label
 * is reached through the FloatLabelTextView's floatLabel field.
 */
package com.zalsaro.main;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes the floating label visible in onAnimationStart; cancel and end do nothing.
 */
class FloatLabelShowListener extends AnimatorListenerAdapter {
	
	final FloatLabelTextView floatLabel;
	
	FloatLabelShowListener(FloatLabelTextView floatLabel) {
		this.floatLabel = floatLabel;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		floatLabel.floatLabel.setVisibility(View.VISIBLE); 
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		
	}

}
