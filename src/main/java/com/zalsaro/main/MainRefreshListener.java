package com.zalsaro.main;

import android.view.View;

/**
 * Click handler that only opens the quota dialog. It keeps no state of its own.
 */
class MainRefreshListener implements View.OnClickListener {


    final MainActivity activity;

    MainRefreshListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onClick(View v) {
        activity.showQuotaDialog();
    }


}
