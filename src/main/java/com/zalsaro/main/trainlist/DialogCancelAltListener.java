package com.zalsaro.main.trainlist;

import android.content.DialogInterface;

class DialogCancelAltListener implements DialogInterface.OnClickListener {
	final TrainList.TrainListAdapter.MenuItemClickListener outer;
	DialogCancelAltListener(final TrainList.TrainListAdapter.MenuItemClickListener outer) { 
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
