/*
 * Click handler for the train list's first sort tab: it selects tab 0, flips isTabReady, shows
 * arrow_down when the flag was true and arrow_up otherwise, then reverses the shared train list.
 */
package com.zalsaro.main;

import android.view.View;
import android.widget.ImageView;

import com.zalsaro.main.trainlist.TrainListFragment;

import java.util.Collections;

class TrainListDepartureTabSortClickListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListDepartureTabSortClickListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.tabHost.setCurrentTab(0);
		if(activity.isTabReady) {
			ImageView iconView = (ImageView) v.findViewById(R.id.image_view_tab_icon);
			iconView.setImageResource(R.drawable.arrow_down);
			activity.isTabReady = false;
		} else {
			ImageView iconView = (ImageView) v.findViewById(R.id.image_view_tab_icon);
			iconView.setImageResource(R.drawable.arrow_up);
			activity.isTabReady = true;	
		}
								
		// The reverse is done in place on the static list, so two taps in a row restore the order
		// the list had before the first tap.
		Collections.reverse(TrainListActivity.trains);
		new TrainListFragment(TrainListActivity.trains, activity.formatDate(TrainListActivity.travelDate));
	}
}
