/*
 * Click handler for the train list's second sort tab: it selects tab 1, flips the activity's
 * isDateSelected flag with a matching arrow icon, and reverses the shared static train list in
 * place.
 */
package com.zalsaro.main;

import android.view.View;
import android.widget.ImageView;

import com.zalsaro.main.trainlist.TrainListFragment;

import java.util.Collections;

class TrainListArrivalTabSortClickListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListArrivalTabSortClickListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.tabHost.setCurrentTab(1);
		if(activity.isDateSelected) {
			ImageView iconView = (ImageView) v.findViewById(R.id.image_view_tab_icon);
			iconView.setImageResource(R.drawable.arrow_down);
			activity.isDateSelected = false;
		} else {
			ImageView iconView = (ImageView) v.findViewById(R.id.image_view_tab_icon);
			iconView.setImageResource(R.drawable.arrow_up);
			activity.isDateSelected = true;
		}
								
		// This reverses rather than sorts, so each tap flips whatever order the static list holds,
		// the same list the other two tab listeners reverse.
		Collections.reverse(TrainListActivity.trains);
		new TrainListFragment(TrainListActivity.trains, activity.formatDate(TrainListActivity.travelDate));
	}
}
