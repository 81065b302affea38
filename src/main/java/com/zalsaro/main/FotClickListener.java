/*
 * Dashboard click handler: the clicked view is ignored, and the DashBoardActivity held since
 * construction is the context handed to the helper.
 */
package com.zalsaro.main;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

/**
 * Passes the package name com.zalsaro.fot to AppUtils.openAppOrStore.
 */
class FotClickListener implements View.OnClickListener {

	final DashBoardActivity activity;
	
	FotClickListener(DashBoardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openAppOrStore(activity, "com.zalsaro.fot");
	}

}
