/*
 * Marks male as the chosen gender by greying femaleButton, tinting maleButton pink and storing
 * "Male" in registration.gender.
 */
package com.zalsaro.main;

import android.view.View;

class UserRegistrationMaleClickListener implements View.OnClickListener	{

	final UserRegistration registration;
	
	UserRegistrationMaleClickListener(UserRegistration registration) {
		this.registration = registration;
	} 
	
	@Override
	public void onClick(View thisView) {
		registration.femaleButton.setBackgroundColor(registration.getResources().getColor(R.color.LIGHT_GREY_BTN));
		// The colours mirror the female listener, keeping the two buttons acting as a single
		// choice.
		registration.maleButton.setBackgroundColor(registration.getResources().getColor(R.color.PINK_BTN));
		/* Set the gender as male */
		registration.gender = "Male";
	}
}
