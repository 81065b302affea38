package com.zalsaro.main;

import android.view.View;

class TrainListBackToggleMenuClickListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListBackToggleMenuClickListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A tap only opens or closes the sliding menu through toggle.
		activity.menu.toggle();
	}
}
