package com.zalsaro.main;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

/**
 * The meal banner: offers the e-catering app for the first ticket's PNR; requires
 * ERSActivity.tickets to be non-empty.
 */
class ERSEcateringBannerClickListener implements View.OnClickListener {
	
	final ERSActivity activity;
	
	ERSEcateringBannerClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.launchEcatering(activity, ERSActivity.tickets.get(0).getTrainNumber());
	}

}
