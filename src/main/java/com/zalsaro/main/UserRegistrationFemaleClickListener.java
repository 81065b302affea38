/*
 * Marks female as the chosen gender on the registration form by tinting femaleButton pink, greying
 * maleButton and storing "Female" in registration.gender.
 */
package com.zalsaro.main;

import android.view.View;

class UserRegistrationFemaleClickListener implements View.OnClickListener {
	
	final UserRegistration registration;
	
	UserRegistrationFemaleClickListener(UserRegistration registration) {
		this.registration = registration;
	} 
	
	@Override
	public void onClick(View thisView) {
		registration.femaleButton.setBackgroundColor(registration.getResources().getColor(R.color.PINK_BTN));
		// The male listener applies the mirror colours, so only the selected button of the pair is
		// ever pink.
		registration.maleButton.setBackgroundColor(registration.getResources().getColor(R.color.LIGHT_GREY_BTN));
		/* Set the gender as female */
		registration.gender = "Female";
	}
}
