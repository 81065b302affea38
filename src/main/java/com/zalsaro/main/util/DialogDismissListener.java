/*
 * View click handler that dismisses the dialog it was given; showOverlay attaches it to a view
 * inside that dialog.
 */
package com.zalsaro.main.util;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener 
{
	final Dialog dialog;
	DialogDismissListener(Dialog dialog) 
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		
	}

}
