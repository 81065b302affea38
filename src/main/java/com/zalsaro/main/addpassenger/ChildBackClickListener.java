package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.R;

/**
 * Click listener for the back button on the child passenger form. Navigates
 * back to the AddPassenger screen.
 *
 */
class ChildBackClickListener implements OnClickListener {
	private final EditPassengerChild childForm;

	ChildBackClickListener(EditPassengerChild pChildForm) {
		childForm = pChildForm;
	}

	/**
	 * Opens a new AddPassenger screen and finishes this form, so nothing typed here is saved.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(childForm, AddPassenger.class);
		childForm.startActivity(intent);
		childForm.overridePendingTransition(R.anim.right_in,
				R.anim.left_out);
		childForm.finish();
	}
}
