/*
 * Calls cancel rather than dismiss on the given Dialog, so any cancel listener fires when the view
 * is clicked.
 */
package com.zalsaro.main.trainlist;

import android.app.Dialog;
import android.view.View;

class TabDialogDismissListener implements View.OnClickListener{
	final TrainListFragment.TrainListAdapter outer;
	final Dialog dialog;
	TabDialogDismissListener(TrainListFragment.TrainListAdapter outer, Dialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
