/*
 * View click handler that cancels the Dialog passed at construction, which dismisses it and fires
 * any cancel listener set on it.
 */
package com.zalsaro.main.trainlist;

import android.app.Dialog;
import android.view.View;

class TabDialogCancelListener implements View.OnClickListener{
	final TrainListFragment.TrainListAdapter outer;
	final Dialog dialog;
	TabDialogCancelListener(TrainListFragment.TrainListAdapter outer, Dialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
