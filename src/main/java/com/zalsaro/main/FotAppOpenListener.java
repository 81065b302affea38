/*
 * On click, passes the activity and the fixed package name com.zalsaro.fot to
 * AppUtils.openAppOrStore, which does all the work.
 */
package com.zalsaro.main;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

class FotAppOpenListener implements View.OnClickListener {

    final MainActivity activity;

    FotAppOpenListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        AppUtils.openAppOrStore(activity, "com.zalsaro.fot");
    }


}
