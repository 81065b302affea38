package com.zalsaro.main.addpassenger;

import android.view.View;
import android.widget.AdapterView;

import com.zalsaro.main.R;

class InfantSuggestionClickListener implements AdapterView.OnItemClickListener {
    final AddPassengerInfant e;

    InfantSuggestionClickListener(AddPassengerInfant e) {
        this.e = e;
    }

    /**
     * Matches suggestions by name, ignoring case. Every match is applied, so with duplicate names
     * the last one wins.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        for (int i = 0; i < AddPassengerInfant.infants.size(); i++) {
            if (AddPassengerInfant.infants.get(i).getName().equalsIgnoreCase(parent.getItemAtPosition(position) + "")) {
                e.userNameField.setText(AddPassengerInfant.infants.get(i).getName());
                // The suggestion's age goes into the surname field, the same field
                // InfantAgeWatcher checks with validateChildAge.
                AddPassengerInfant.ageField.setText(AddPassengerInfant.infants.get(i).getAge());
                // Any gender other than "Master" becomes "Female".
                if (AddPassengerInfant.infants.get(i).getGender().equalsIgnoreCase("Master")) {
                    e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
                    e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
                    e.salutation = "Master";
                } else {
                    e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
                    e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
                    e.salutation = "Female";
                }
            }
            // This runs on every iteration, match or not. So any tap on a non-empty list makes
            // submit skip savePassenger.
            e.nameSetFlag = false;

        }

    }
}
