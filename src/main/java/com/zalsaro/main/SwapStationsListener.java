/*
 * Swaps the from and to station names and codes shown in MainActivity and saves the swapped values
 * to the default preferences. The change is animated: the arrow spins once while the from fields
 * slide in with left_in and the to fields with right_in.
 */
package com.zalsaro.main;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

class SwapStationsListener implements View.OnClickListener {

	final MainActivity activity;
	SwapStationsListener(MainActivity mainActivity)
	{
		
		this.activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		
		Animation right_in = AnimationUtils.loadAnimation(activity,R.anim.right_in);
		Animation left_in = AnimationUtils.loadAnimation(activity,R.anim.left_in);
		// The rotation pivots on the view's own center (0.5 of its width and height) and turns a
		// full 360 degrees; fillAfter keeps the last frame.
		RotateAnimation animation = new RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		
		// All four values are read before any setText; otherwise the second pair would copy back
		// text just written, and both sides would end up the same.
		String fromStationName=activity.fromStationName.getText().toString();
		String fromStationCode=activity.fromStationCode.getText().toString();
		
		String toStationName=activity.toStationName.getText().toString();
		String toStationCode=activity.toStationCode.getText().toString();
		
		activity.fromStationName.setText(toStationName);
		activity.fromStationCode.setText(toStationCode);
		activity.toStationName.setText(fromStationName);
		activity.toStationCode.setText(fromStationCode);
		
		// The keys follow the new screen state: STN_NAME and STN_CODE get the from side and
		// TO_STN_NAME and TO_STN_CODE the to side. For example, from A to B becomes STN_CODE=B and
		// TO_STN_CODE=A.
		activity.prefs=PreferenceManager.getDefaultSharedPreferences(activity);
		activity.prefsEditor=activity.prefs.edit();
		
		activity.prefsEditor.putString("STN_NAME", toStationName);
		activity.prefsEditor.putString("STN_CODE", toStationCode);
		activity.prefsEditor.putString("TO_STN_NAME", fromStationName);
		activity.prefsEditor.putString("TO_STN_CODE", fromStationCode);
		// commit writes synchronously, so the swap is saved before the animations start.
		activity.prefsEditor.commit();
		
		activity.bookingArrow.startAnimation(animation);
		// Each name and code pair shares one Animation instance, so the two fields on a side move
		// in step.
		activity.fromStationName.startAnimation(left_in);
		activity.fromStationCode.startAnimation(left_in);
		activity.toStationName.startAnimation(right_in);
		activity.toStationCode.startAnimation(right_in);
		
	}

}
