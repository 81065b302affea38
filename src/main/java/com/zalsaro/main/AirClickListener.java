package com.zalsaro.main;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

/**
 * Uses openAppOrPlayStore, a different helper from FotClickListener's openAppOrStore.
 */
class AirClickListener implements View.OnClickListener {

	final DashBoardActivity activity;
	
	AirClickListener(DashBoardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openAppOrPlayStore(activity, "com.zalsaro.air");
	}
	

}
