/*
 * Click listener that asks MainActivity to show its quota dialog through showQuotaDialog, as
 * MainQuotaTextShowQuotaDialogListener also does.
 */
package com.zalsaro.main;

import android.view.View;

class MainQuotaLayoutShowQuotaDialogListener implements View.OnClickListener {


    final MainActivity activity;

    MainQuotaLayoutShowQuotaDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onClick(View v) {
        activity.showQuotaDialog();
    }


}
