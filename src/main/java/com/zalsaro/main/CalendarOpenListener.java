/*
 * Opens CalendarView for a result with request code 3 and a slide-up entry animation. Request code
 * 3 keeps this result apart from the station pickers, which use codes 1 and 2.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class CalendarOpenListener implements View.OnClickListener {


    final MainActivity activity;

    CalendarOpenListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onClick(View arg0) {

        Intent calendarIntent = new Intent(activity, CalendarView.class);
        activity.startActivityForResult(calendarIntent, 3);
        activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);

    }

}
