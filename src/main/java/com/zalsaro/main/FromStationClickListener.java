/*
 * Opens StationSearch with a slide-up animation to pick the departure station. STN_SRC "0" marks
 * the from side, while ToStationClickListener sends "1". Request code 1 keeps this result apart
 * from codes 2 and 3.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class FromStationClickListener implements View.OnClickListener {

    final MainActivity activity;

    FromStationClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View arg0) {
        Intent stationSearchIntent = new Intent(activity, StationSearch.class);
        stationSearchIntent.putExtra("STN_SRC", "0");
        activity.startActivityForResult(stationSearchIntent, 1);
        activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);

    }

}
