/*
 * OK-only dialog fragment holding a title and a message. After a configuration change it is
 * recreated through the no-argument constructor and restored from the saved bundle.
 */
package com.zalsaro.main.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class MessageDialog extends DialogFragment {
	Context context;
	String title;
	String message;

	public MessageDialog() {
		// Do nothing.
	}

	public MessageDialog(Context context, String title, String message) {
		this.context = context;
		// A blank title, such as "  ", is replaced by a fixed default.
		if(title.toString().trim().equalsIgnoreCase("")){
			this.title = "IRCTC";
		} else {
			this.title = title;
		}
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// After re-creation the fields are empty, so they are restored from the keys that
		// onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			message = savedInstanceState.getString("message");
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		// CancelClickListener cancels the dialog when OK is pressed.
		dialogBuilder.setTitle(title).setMessage(message).setCancelable(true).setPositiveButton("OK", new CancelClickListener(this));

		return AppUtils.showAndStyleDialog(dialogBuilder);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("message", message);
	}
}
