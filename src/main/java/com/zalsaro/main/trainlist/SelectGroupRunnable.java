/*
 * Selects the group at the fetch task's groupIndex in the static trainListView. Because it makes a
 * view call, it must run on the UI thread.
 */
package com.zalsaro.main.trainlist;

class SelectGroupRunnable implements Runnable {
	final TrainListFragment.TrainListAdapter.AvailabilityFetchTask outer;

	SelectGroupRunnable(TrainListFragment.TrainListAdapter.AvailabilityFetchTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		TrainListFragment.trainListView.setSelectedGroup(outer.groupIndex);
	}
}
