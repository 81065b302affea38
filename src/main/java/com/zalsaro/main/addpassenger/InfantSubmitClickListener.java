/*
 * Submits the infant entry: once both the name and age checks have passed, it packs the input into
 * a BookingRecord, writes it through the screen's dbHelper and returns to AddPassenger.
 * nameSetFlag chooses the path. While it is set, the record goes through savePassenger and then
 * insertPassenger; once a suggestion tap has cleared it, only insertPassenger runs. The record
 * reuses BookingRecord's slots: the name as train name, the age as train number, the salutation as
 * from-station and "I" as the date.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.util.AppUtils;

class InfantSubmitClickListener implements View.OnClickListener {
    final AddPassengerInfant e;

    InfantSubmitClickListener(AddPassengerInfant e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        // Both flags must be true. A failed check on either field leads to the toast at the bottom
        // instead.
        if (e.pendingFlagJ && e.pendingFlagO) {
            if (e.nameSetFlag) {
                BookingRecord bookingObj = new BookingRecord();
                bookingObj.setTrainName(e.userNameField.getText().toString().trim());
                bookingObj.setTrainNumber(AddPassengerInfant.ageField.getText().toString().trim());
                bookingObj.setFromStation(e.salutation);
                // The date slot carries "I" and the to-station the fixed text "No Ticket Issue".
                // Travel, arrival and status are blanked.
                bookingObj.setDate("I");
                bookingObj.setToStation("No Ticket Issue");
                bookingObj.setTravelTime("");
                bookingObj.setArrivalTime("");
                bookingObj.setCurrentStatus("");
                // Each write opens and closes the helper on its own.
                e.dbHelper.open();
                boolean insertPassDb = e.dbHelper.savePassenger(bookingObj);
                e.dbHelper.close();
                e.dbHelper.open();
                boolean insertTypeDb = e.dbHelper.insertPassenger(bookingObj);
                e.dbHelper.close();
                // The screen moves on only when both writes succeed. On failure it stays open
                // with no message, and a passenger row may already have been written.
                if (insertPassDb && insertTypeDb == true) {
                    Intent newEdt = new Intent(e, AddPassenger.class);
                    e.startActivity(newEdt);
                    e.overridePendingTransition(R.anim.zoom_in,
                            R.anim.zoom_out);
                    e.finish();
                }

            } else {
                // A passenger picked from suggestions is only added to the booking. It is not
                // saved again.
                BookingRecord bookingObj = new BookingRecord();
                bookingObj.setTrainName(e.userNameField.getText().toString().trim());
                bookingObj.setTrainNumber(AddPassengerInfant.ageField.getText().toString().trim());
                bookingObj.setDate("I");
                bookingObj.setFromStation(e.salutation);
                bookingObj.setToStation("No Ticket Issue");
                bookingObj.setTravelTime("");
                bookingObj.setArrivalTime("");
                bookingObj.setCurrentStatus("");
                e.dbHelper.open();
                boolean insertTypeDb = e.dbHelper.insertPassenger(bookingObj);
                e.dbHelper.close();
                // Only the insertPassenger result counts here. On false the screen stays open with
                // no message.
                if (insertTypeDb == true) {
                    Intent newEdt = new Intent(e, AddPassenger.class);
                    e.startActivity(newEdt);
                    e.overridePendingTransition(R.anim.zoom_in,
                            R.anim.zoom_out);
                    e.finish();
                }
            }
        } else {
            // Nothing is written and the screen stays open while either field is invalid.
            AppUtils.showToast(e, "Please insert valid input.");
        }
    }
}
