/*
 * Button handler whose every click cancels the owning dialog and fires its cancel listener.
 */
package com.zalsaro.main.util;

import android.content.DialogInterface;

final class CancelDialogOnClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}
}
