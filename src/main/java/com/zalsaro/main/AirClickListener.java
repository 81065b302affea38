package com.zalsaro.main;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

/**
 * Opens the air app, or its store page, through the same helper as FotClickListener.
 */
class AirClickListener implements View.OnClickListener {

	final DashBoardActivity activity;
	
	AirClickListener(DashBoardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openAppOrStore(activity, "com.zalsaro.air");
	}
	

}
