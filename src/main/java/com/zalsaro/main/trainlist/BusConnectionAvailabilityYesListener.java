/*
 * Confirming the dialog starts a new AvailabilityFetchTask, an inner task of the outer listener's
 * adapter, with its groupIndex, the stored view's id and its childView; the dialog and button
 * index are unused.
 */
package com.zalsaro.main.trainlist;

import android.content.DialogInterface;
import android.view.View;

class BusConnectionAvailabilityYesListener implements
DialogInterface.OnClickListener {
	final TrainListFragment.TrainListAdapter.AvailabilityClickListener outer;
	final View view;
	BusConnectionAvailabilityYesListener(final TrainListFragment.TrainListAdapter.AvailabilityClickListener outer, final View view){
		this.outer = outer;
		this.view = view;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.adapter.new AvailabilityFetchTask(outer.groupIndex, view.getId(), outer.childView).execute();
	}
}
