/*
 * Handles taps on the berth check box. Checking it shows and checks the bedroll box only when
 * BEDROLL is Y; unchecking it hides and clears bedroll and shows a notice that no berth is
 * allotted and a reduced fare applies.
 */
package com.zalsaro.main.addpassenger;

import android.view.View;
import android.widget.CheckBox;

class NoBerthCheckListener implements View.OnClickListener {
	private final AddPassengerEntry entry;

	NoBerthCheckListener(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		if (cb.isChecked()) {
			if (entry.prefs.getString("BEDROLL", "NA").equalsIgnoreCase(
					"Y")) {
				entry.bedrollBox.setChecked(true);
				entry.bedrollBox.setVisibility(View.VISIBLE);
			} else {
				entry.bedrollBox.setChecked(false);
				entry.bedrollBox.setVisibility(View.GONE);
			}
		} else {
			entry.bedrollBox.setChecked(false);
			entry.bedrollBox.setVisibility(View.GONE);
			entry.showMessage("No berth will be allotted for child and half of the adult fare or minimum fare will be charged.");

		}
	}
}
