package com.zalsaro.main;

import android.view.View;

class TrainListLogoToggleMenuClickListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListLogoToggleMenuClickListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A tap only opens or closes the sliding menu through toggle.
		activity.menu.toggle();
	}
}
