package com.zalsaro.main;

import android.view.View;

class TrainListToggleMenuClickListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListToggleMenuClickListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A tap only opens or closes the sliding menu through toggle.
		activity.menu.toggle();
	}
}
