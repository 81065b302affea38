/*
 * Handles a tap on the adult editor's female button: it recolours both gender buttons, records
 * "Female" as the gender and decides whether the senior citizen box is shown. The box appears only
 * for the GN category when DYNAMIC_TRAIN is unset or "N" and the typed age is 58 to 125.
 * TRAIN_TYPE must be neither "G" nor "M", YATRA_FLAG not "Y", BUS_FLAG not "S", and the
 * nationality must contain "INDIA".
 */
package com.zalsaro.main.addpassenger;

import android.view.View;

import com.zalsaro.main.R;

class AdultFemaleClickListener implements View.OnClickListener {
    final EditPassengerAdult e;

    AdultFemaleClickListener(EditPassengerAdult e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
        e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
        e.gender = "Female";
        try {
            if (e.prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
                    && e.prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")) {
                // An empty age counts as 0 and hides the box. Text that is not a number throws and
                // is caught below, so the box keeps its visibility.
                int age = EditPassengerAdult.ageField.getText().toString().trim().equalsIgnoreCase("") ? 0 : Integer
                        .parseInt(EditPassengerAdult.ageField.getText().toString().trim());
                if (e.gender.equalsIgnoreCase("Female")) {
                    if (age >= 58 && age <= 125) {
                        if (e.prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G")
                                || e.prefs.getString("TRAIN_TYPE", "NA").toString().trim()
                                .equalsIgnoreCase("M")) {
                            e.seniorCitizenBox.setVisibility(View.GONE);
                        } else if (e.prefs.getString("YATRA_FLAG", "N").equalsIgnoreCase("Y")
                                || e.prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")) {

                            e.seniorCitizenBox.setVisibility(View.GONE);
                        } else {
                            if (e.nationality.contains("INDIA"))
                                e.seniorCitizenBox.setVisibility(View.VISIBLE);
                            else
                                e.seniorCitizenBox.setVisibility(View.GONE);
                        }

                    } else {
                        e.seniorCitizenBox.setVisibility(View.GONE);
                    }
                } else {
                    e.seniorCitizenBox.setVisibility(View.GONE);
                }
            } else if (e.prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
                    && e.prefs.getString("DYNAMIC_TRAIN", "Y").equalsIgnoreCase("Y")) {
                // Reached only when DYNAMIC_TRAIN is stored as "Y", since a missing key was taken
                // by the branch above. Other categories leave the box unchanged.
                e.seniorCitizenBox.setVisibility(View.GONE);

            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }
}
