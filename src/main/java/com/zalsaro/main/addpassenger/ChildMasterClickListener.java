package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.R;

/**
 * Click listener for the "Master" button on the child passenger form.
 * Highlights the button and selects "Master".
 *
 */
class ChildMasterClickListener implements OnClickListener {
	private final EditPassengerChild childForm;

	ChildMasterClickListener(EditPassengerChild pChildForm) {
		childForm = pChildForm;
	}

	/**
	 * Greys Female and highlights Master. childGender is the value the save listener stores as the
	 * gender.
	 */
	public void onClick(View arg0) {
		childForm.femaleButton.setBackgroundColor(childForm
				.getResources().getColor(R.color.LIGHT_GREY_BTN));
		childForm.maleButton.setBackgroundColor(childForm
				.getResources().getColor(R.color.PINK_BTN));
		childForm.salutation = "Master";
	}
}
