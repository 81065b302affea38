package com.zalsaro.main.trainlist;

class SelectGroupRunnable implements Runnable {
	final TrainList.TrainListAdapter.AvailabilityFetchTask outer;

	SelectGroupRunnable(TrainList.TrainListAdapter.AvailabilityFetchTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		TrainList.trainListView.setSelectedGroup(outer.groupIndex);
	}
}
