/*
 * Marks the infant as female: the male button turns PINK_BTN, the female button LIGHT_GREY_BTN,
 * and salutation becomes "Female", the value the submit handler stores.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;

import com.zalsaro.main.R;

class InfantFemaleClickListener implements View.OnClickListener {
    final AddPassengerInfant e;

    InfantFemaleClickListener(AddPassengerInfant e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
        e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
        e.salutation = "Female";
    }
}
