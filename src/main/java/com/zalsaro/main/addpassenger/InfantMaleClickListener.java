/*
 * Marks the infant as male: the male button turns LIGHT_GREY_BTN, the female button PINK_BTN, and
 * salutation becomes "Master", the value the submit handler stores.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;

import com.zalsaro.main.R;

class InfantMaleClickListener implements View.OnClickListener {
    final AddPassengerInfant e;

    InfantMaleClickListener(AddPassengerInfant e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
        e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
        e.salutation = "Master";
    }
}
