/*
 * Click listener that calls MainActivity.showQuotaDialog on each click, the same as
 * MainQuotaLayoutShowQuotaDialogListener does.
 */
package com.zalsaro.main;

import android.view.View;

class MainQuotaTextShowQuotaDialogListener implements View.OnClickListener {


    final MainActivity activity;

    MainQuotaTextShowQuotaDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onClick(View v) {
        activity.showQuotaDialog();
    }


}
