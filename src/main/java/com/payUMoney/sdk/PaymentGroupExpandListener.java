/*
 * Keeps one payment option group expanded at a time and maps the expanded group's name to the
 * activity's paymentMode, then refreshes the payable amount for that mode.
 */
package com.payUMoney.sdk;

import android.widget.ExpandableListView;

class PaymentGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final SdkHomeActivityNew activity;
    int lastExpandedGroup;

    PaymentGroupExpandListener(SdkHomeActivityNew homeActivityNew) {
        activity = homeActivityNew;
        lastExpandedGroup = -1;
    }


    public void onGroupExpand(int groupPosition) {
        // Visibility 8 is GONE; the save-card controls hidden for net banking come back when
        // another group opens.
        if (activity.saveCardCheckBox.getVisibility() == 8) {
            activity.saveCardCheckBox.setVisibility(0);
            activity.saveCardLabel.setVisibility(0);
        }
        if (lastExpandedGroup != -1 && groupPosition != lastExpandedGroup) {
            // collapsingGroup is true only for the duration of this programmatic collapse.
            activity.collapsingGroup = true;
            activity.paymentOptionsList.collapseGroup(lastExpandedGroup);
            activity.collapsingGroup = false;
        }
        lastExpandedGroup = groupPosition;
        String s = activity.paymentOptionsAdapter.getGroup(groupPosition).toString();
        // Stored cards set paymentMode to empty, and a group name matching none of the four keeps
        // the previous mode.
        if (s.equals("STORED_CARDS"))
            activity.paymentMode = "";
        if (s.equals("DC"))
            activity.paymentMode = "DC";
        if (s.equals("CC"))
            activity.paymentMode = "CC";
        if (s.equals("NB")) {
            activity.paymentMode = "NB";
            activity.saveCardCheckBox.setVisibility(8);
            activity.saveCardLabel.setVisibility(8);
        }
        activity.refreshAmount(activity.paymentMode);
    }
}
