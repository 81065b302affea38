/*
 * Opens StationSearch with a slide-up animation to pick the destination station. STN_SRC "1" marks
 * the to side, while FromStationClickListener sends "0". Request code 2 keeps this result apart
 * from codes 1 and 3.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class ToStationClickListener implements View.OnClickListener {

    final MainActivity activity;

    ToStationClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View arg0) {
        Intent stationSearchIntent = new Intent(activity, StationSearch.class);
        stationSearchIntent.putExtra("STN_SRC", "1");
        activity.startActivityForResult(stationSearchIntent, 2);
        activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);

    }

}
