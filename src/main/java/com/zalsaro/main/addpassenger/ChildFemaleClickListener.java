package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.R;

/**
 * Click listener for the "Female" button on the child passenger form.
 * Highlights the button and selects "Female".
 *
 */
class ChildFemaleClickListener implements OnClickListener {
	private final EditPassengerChild childForm;

	ChildFemaleClickListener(EditPassengerChild pChildForm) {
		childForm = pChildForm;
	}

	/**
	 * Does the reverse of the Master listener: highlights Female, greys Master and sets the
	 * childGender that gets saved.
	 */
	public void onClick(View arg0) {
		childForm.femaleButton.setBackgroundColor(childForm
				.getResources().getColor(R.color.PINK_BTN));
		childForm.maleButton.setBackgroundColor(childForm
				.getResources().getColor(R.color.LIGHT_GREY_BTN));
		childForm.salutation = "Female";

	}
}
