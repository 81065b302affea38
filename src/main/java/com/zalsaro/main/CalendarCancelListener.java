/*
 * Handles cancel on the calendar screen by finishing it with an empty Date_Selected extra,
 * addressed to the train list when callerClass is 2 and to the main screen otherwise.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class CalendarCancelListener implements View.OnClickListener {

    final CalendarView activity;

    CalendarCancelListener(CalendarView calendarView) {
        this.activity = calendarView;
    }

    @Override
    public void onClick(View v) {

        // Any exception thrown while building or returning the result is caught and ignored.
        try {

            if (activity.callerClass == 2) {

                Intent mainLayout = new Intent(activity, TrainListActivity.class);
                mainLayout.putExtra("Date_Selected", "");
                // The value -1 is Activity.RESULT_OK, so the caller gets an OK result carrying an
                // empty date, not a cancelled one.
                activity.setResult(-1, mainLayout);
                activity.finish();
                // This comes right after finish so that it sets the transition used as this screen
                // closes.
                activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);

            } else {

                Intent mainLayout = new Intent(activity, MainActivity.class);
                mainLayout.putExtra("Date_Selected", "");
                activity.setResult(-1, mainLayout);
                activity.finish();
                activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);

            }

        } catch (Exception e) {
        }

    }

}
