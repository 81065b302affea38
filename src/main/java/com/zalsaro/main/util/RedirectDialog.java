/*
 * Dialog fragment whose OK button opens a chosen activity. The title, message and target class are
 * kept in fields and saved with the instance state. This lets a recreated fragment rebuild the
 * same dialog and keep the same target.
 */
package com.zalsaro.main.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class RedirectDialog extends DialogFragment {
	Context context;
	Class<?> targetActivity;
	String title, message;

	/**
	 * Needed when the framework recreates the fragment; the fields are then filled from the saved
	 * bundle in onCreateDialog.
	 */
	public RedirectDialog() {

	}

	public RedirectDialog(Context context, String title, String message, Class<?> targetActivity) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.targetActivity = targetActivity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			message = savedInstanceState.getString("message");
			// A Class object is Serializable, so the target survives in the bundle.
			targetActivity = (Class<?>) savedInstanceState.getSerializable("targetActivity");
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		// RedirectClickListener reads targetActivity from this fragment when OK is pressed.
		dialogBuilder.setTitle(title).setMessage(message).setPositiveButton("OK", new RedirectClickListener(this));

		return dialogBuilder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("message", message);
		outState.putSerializable("targetActivity", targetActivity);
	}
}
