/*
 * Mirrors the female handler for a tap on the male button. The male button becomes PINK_BTN, the
 * female one LIGHT_GREY_BTN and the gender "Male". The senior citizen box is then recomputed from
 * the category, DYNAMIC_TRAIN, the typed age, TRAIN_TYPE, YATRA_FLAG, BUS_FLAG and nationality.
 * The age floor is 60 instead of 58, so a typed age of 59 hides the box here while the female
 * handler shows it.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;

import com.zalsaro.main.R;

class AdultMaleClickListener implements View.OnClickListener {
    final EditPassengerAdult e;

    AdultMaleClickListener(EditPassengerAdult e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        e.femaleButton.setBackgroundColor(e
                .getResources().getColor(R.color.LIGHT_GREY_BTN));
        e.maleButton.setBackgroundColor(e.getResources().getColor(
                R.color.PINK_BTN));
        e.gender = "Male";
        try {
            if (e.prefs.getString("SELECTED_CATEGORY",
                    "GN")
                    .equalsIgnoreCase("GN")
                    && e.prefs.getString("DYNAMIC_TRAIN",
                    "N").equalsIgnoreCase("N")) {
                // A blank age becomes 0, which falls outside 60 to 125 and hides the box.
                // Non-numeric text throws NumberFormatException, which is caught at the end, so
                // the box keeps its previous visibility.
                int age = EditPassengerAdult.ageField.getText().toString().trim()
                        .equalsIgnoreCase("") ? 0 : Integer
                        .parseInt(EditPassengerAdult.ageField.getText().toString().trim());
                if (e.gender.equalsIgnoreCase("Male")) {
                    if (age >= 60 && age <= 125) {
                        // Each of these checks hides the box: TRAIN_TYPE "G" or "M" first, then
                        // YATRA_FLAG "Y" or BUS_FLAG "S". Only when all pass does nationality
                        // decide, and only a value containing "INDIA" shows the box.
                        if (e.prefs.getString(
                                "TRAIN_TYPE", "NA")
                                .toString().trim()
                                .equalsIgnoreCase("G")
                                || e.prefs.getString("TRAIN_TYPE", "NA")
                                .toString().trim()
                                .equalsIgnoreCase("M")) {
                            e.seniorCitizenBox
                                    .setVisibility(View.GONE);
                        } else if (e.prefs.getString("YATRA_FLAG",
                                "N").equalsIgnoreCase("Y")
                                || e.prefs.getString("BUS_FLAG", "N")
                                .equalsIgnoreCase("S")) {

                            e.seniorCitizenBox
                                    .setVisibility(View.GONE);
                        } else {
                            if (e.nationality.contains("INDIA"))
                                e.seniorCitizenBox
                                        .setVisibility(View.VISIBLE);
                            else
                                e.seniorCitizenBox
                                        .setVisibility(View.GONE);
                        }

                    } else {
                        e.seniorCitizenBox.setVisibility(View.GONE);
                    }
                } else {
                    e.seniorCitizenBox.setVisibility(View.GONE);
                }
            } else if (e.prefs.getString(
                    "SELECTED_CATEGORY", "GN")
                    .equalsIgnoreCase("GN")
                    && e.prefs.getString("DYNAMIC_TRAIN", "Y")
                    .equalsIgnoreCase("Y")) {
                // GN with DYNAMIC_TRAIN stored as "Y" hides the box. Any other category skips both
                // branches and leaves it as it was.
                e.seniorCitizenBox.setVisibility(View.GONE);

            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }
}
