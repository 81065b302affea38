/*
 * Keeps the bedroll box in step with the child-berth checkbox. Checking it shows and ticks bedroll
 * only when BEDROLL is "Y". Unchecking it hides and clears bedroll and shows the no-berth,
 * half-fare message.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;
import android.widget.CheckBox;

class ChildFareCheckListener implements View.OnClickListener {
    final EditPassengerAdult e;

    ChildFareCheckListener(EditPassengerAdult e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        // Must be registered on a CheckBox, because any other view makes this cast throw.
        CheckBox cb = (CheckBox) v;
        if (cb.isChecked()) {
            if (e.prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")) {
                e.bedrollBox.setChecked(true);
                e.bedrollBox.setVisibility(View.VISIBLE);
            } else {
                e.bedrollBox.setChecked(false);
                e.bedrollBox.setVisibility(View.GONE);
            }

        } else {
            e.bedrollBox.setChecked(false);
            e.bedrollBox.setVisibility(View.GONE);
            e.showMessage("No berth will be allotted for child and half of the adult fare or minimum fare will be charged.");
        }

    }
}
