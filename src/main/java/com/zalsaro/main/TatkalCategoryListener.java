/*
 * Option click in a quota-choice dialog. It sets MainActivity's quota text to "Tatkal", which
 * SearchClickListener checks against a four-day date window, and then dismisses the dialog.
 */
package com.zalsaro.main;

import android.app.Dialog;
import android.view.View;

class TatkalCategoryListener implements View.OnClickListener {


    final MainActivity activity;
    final Dialog dialog;

    TatkalCategoryListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        activity.quotaText.setText("Tatkal");
        dialog.dismiss();

    }


}
