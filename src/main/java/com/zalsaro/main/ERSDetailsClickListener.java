package com.zalsaro.main;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

/**
 * Shows the first ticket's message; requires ERSActivity.tickets to be non-empty.
 */
class ERSDetailsClickListener implements View.OnClickListener {
	
	final ERSActivity activity;
	
	ERSDetailsClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.showToast(activity, ERSActivity.tickets.get(0).getMessage());
	}

}
