/*
 * Fills the passenger entry form from a saved passenger when the user taps a name in the
 * suggestion list. It scans the static AddPassengerEntry.passengers list for names equal, ignoring
 * case, to the tapped item's text. For each match it copies name, age, gender, berth, food, ID
 * type and number, and bedroll into the screen's widgets; nationality and passport are added only
 * on the DYNAMIC_TRAIN "Y" branch. The branch is chosen from SELECTED_CATEGORY and DYNAMIC_TRAIN
 * in the screen's prefs. Afterwards it toggles the soft keyboard, and a NullPointerException
 * anywhere stops the fill at that point.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zalsaro.main.R;

/**
 * Saved Passenger clicks at profile name
 */
class PassengerSelectListener implements AdapterView.OnItemClickListener {

    final AddPassengerEntry e;

    PassengerSelectListener(AddPassengerEntry e) {
        this.e = e;
    }

    @Override
    public void onItemClick(AdapterView<?> myAdapter, View view, int position, long id) {
        try {
            // Every entry is checked, so with two saved passengers of the same name the later one
            // wins and overwrites what the first filled in.
            for (int i = 0; i < AddPassengerEntry.passengers.size(); i++) {
                // The tapped item is turned into text by string concatenation, so adapter items
                // are compared by their toString value.
                if (AddPassengerEntry.passengers.get(i).getName().equalsIgnoreCase("" + myAdapter.getItemAtPosition(position))) {
                    // A missing DYNAMIC_TRAIN defaults to "N", so it takes this branch. The second
                    // branch needs GN with DYNAMIC_TRAIN "Y". Any other category only clears
                    // canSave and fills nothing.
                    if (e.prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
                            && e.prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")) {
                        // Age goes into the static passengerAge field, which belongs to the class
                        // rather than to this screen instance.
                        e.userNameField.setText(AddPassengerEntry.passengers.get(i).getName());
                        AddPassengerEntry.passengerAge.setText(AddPassengerEntry.passengers.get(i).getAge());
                        // Only a gender equal to "Male", ignoring case, selects male, and any
                        // other value, even an empty one, selects female. A null gender throws and
                        // ends the fill through the catch below.
                        if (AddPassengerEntry.passengers.get(i).getGender().equalsIgnoreCase("Male")) {
                            e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
                            e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
                            e.gender = "Male";
                        } else {
                            e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
                            e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
                            e.gender = "Female";
                        }
                        // The berth is applied only when it is one of berthChoices, so a saved
                        // berth the train does not offer leaves the spinner as it is.
                        if (AddPassengerEntry.passengers.get(i).getBerthPref() != null && e.berthChoices.contains(AddPassengerEntry.passengers.get(i).getBerthPref())) {
                            @SuppressWarnings("unchecked")
                            final ArrayAdapter<String> docAdapter = (ArrayAdapter<String>) e.berthSpinner.getAdapter();
                            int berthpass = docAdapter.getPosition(AddPassengerEntry.passengers.get(i).getBerthPref());
                            e.berthSpinner.setSelection(berthpass);
                        }
                        // Food is applied only while its spinner is visible.
                        // ArrayAdapter.getPosition returns -1 for a value the adapter does not
                        // hold.
                        if (e.foodSpinner.getVisibility() == View.VISIBLE) {
                            @SuppressWarnings("unchecked")
                            final ArrayAdapter<String> docAdapter = (ArrayAdapter<String>) e.foodSpinner.getAdapter();
                            int berthpass = docAdapter.getPosition(AddPassengerEntry.passengers.get(i).getFood());
                            e.foodSpinner.setSelection(berthpass);
                        }
                        // On every match the ID type spinner gets a new adapter built from the
                        // screen's idTypes. This replaces whatever adapter it had before the saved
                        // type is selected.
                        if (e.idTypeSpinner.getVisibility() == View.VISIBLE) {
                            ArrayAdapter<String> idTypeadapter = new ArrayAdapter<String>(e, android.R.layout.simple_spinner_item, e.idTypes);
                            idTypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            e.idTypeSpinner.setAdapter(idTypeadapter);
                            int berthpass = idTypeadapter.getPosition(AddPassengerEntry.passengers.get(i).getIdType());
                            e.idTypeSpinner.setSelection(berthpass);
                        }
                        // A blank saved ID number leaves the field's current text in place, and a
                        // null one throws and is caught below.
                        if (!AddPassengerEntry.passengers.get(i).getIdNumber().toString().trim().equalsIgnoreCase("")) {
                            e.idNumberField.setText(AddPassengerEntry.passengers.get(i).getIdNumber());
                        }
                        // Bedroll is copied only when BEDROLL is "Y", and the box's visibility is
                        // not changed here.
                        if (e.prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")) {
                            if (AddPassengerEntry.passengers.get(i).getBedroll().equalsIgnoreCase("Y")) {
                                e.bedrollBox.setChecked(true);
                            } else {
                                e.bedrollBox.setChecked(false);
                            }
                        }
                    } else if (e.prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
                            && e.prefs.getString("DYNAMIC_TRAIN", "Y").equalsIgnoreCase("Y")) {
                        // Same fill as the branch above, plus nationality and passport, which the
                        // branch above leaves untouched.
                        e.userNameField.setText(AddPassengerEntry.passengers.get(i).getName());
                        AddPassengerEntry.passengerAge.setText(AddPassengerEntry.passengers.get(i).getAge());

                        if (AddPassengerEntry.passengers.get(i).getGender().equalsIgnoreCase("Male")) {
                            e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
                            e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
                            e.gender = "Male";
                        } else {
                            e.maleButton.setBackgroundColor(e.getResources().getColor(R.color.PINK_BTN));
                            e.femaleButton.setBackgroundColor(e.getResources().getColor(R.color.LIGHT_GREY_BTN));
                            e.gender = "Female";
                        }
                        if (AddPassengerEntry.passengers.get(i).getBerthPref() != null && e.berthChoices.contains(AddPassengerEntry.passengers.get(i).getBerthPref())) {
                            @SuppressWarnings("unchecked")
                            final ArrayAdapter<String> docAdapter = (ArrayAdapter<String>) e.berthSpinner.getAdapter();
                            int berthpass = docAdapter.getPosition(AddPassengerEntry.passengers.get(i).getBerthPref());

                            e.berthSpinner.setSelection(berthpass);
                        }
                        if (e.foodSpinner.getVisibility() == View.VISIBLE) {
                            @SuppressWarnings("unchecked")
                            final ArrayAdapter<String> docAdapter = (ArrayAdapter<String>) e.foodSpinner.getAdapter();
                            int berthpass = docAdapter.getPosition(AddPassengerEntry.passengers.get(i).getFood());
                            e.foodSpinner.setSelection(berthpass);
                        }
                        if (e.idTypeSpinner.getVisibility() == View.VISIBLE) {
                            ArrayAdapter<String> idTypeadapter = new ArrayAdapter<String>(e, android.R.layout.simple_spinner_item, e.idTypes);
                            idTypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            e.idTypeSpinner.setAdapter(idTypeadapter);
                            int berthpass = idTypeadapter.getPosition(AddPassengerEntry.passengers.get(i).getIdType());
                            e.idTypeSpinner.setSelection(berthpass);
                        }
                        if (!AddPassengerEntry.passengers.get(i).getIdNumber().toString().trim().equalsIgnoreCase("")) {
                            e.idNumberField.setText(AddPassengerEntry.passengers.get(i).getIdNumber());
                        }
                        // Nationality is selected only while its spinner is visible, by the saved
                        // value's position in that spinner's adapter.
                        if (e.nationalitySpinner.getVisibility() == View.VISIBLE) {
                            @SuppressWarnings("unchecked")
                            final ArrayAdapter<String> nationAdapter = (ArrayAdapter<String>) e.nationalitySpinner.getAdapter();
                            int nationpass = nationAdapter.getPosition(AddPassengerEntry.passengers.get(i).getNationality());
                            e.nationalitySpinner.setSelection(nationpass);
                        }
                        // Passport is written whatever the visibility of any field, so the saved
                        // value replaces the field's text even when it is empty.
                        e.passportField.setText(AddPassengerEntry.passengers.get(i).getPassport());
                        if (e.prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")) {
                            if (AddPassengerEntry.passengers.get(i).getBedroll().equalsIgnoreCase("Y")) {
                                e.bedrollBox.setChecked(true);
                            } else {
                                e.bedrollBox.setChecked(false);
                            }
                        }
                    } else {
                        // Sets canSave to false for each name match outside the two GN branches,
                        // and copies nothing from that passenger.
                        e.canSave = false;
                    }
                }
            }
            // Runs after the scan whether or not any name matched, toggling the keyboard with
            // SHOW_IMPLICIT.
            InputMethodManager imm = (InputMethodManager) e.getSystemService(
                    AddPassengerEntry.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (NullPointerException e1) {
            // A null anywhere in the fill, such as a missing gender or bedroll value, stops the
            // remaining steps and skips the keyboard toggle. Fields already set keep their new
            // values.
            e1.printStackTrace();
        }
    }
}
