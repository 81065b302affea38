/*
 * Option click in a quota-choice dialog. It sets MainActivity's quota text to "General", which
 * SearchClickListener checks against a 120-day date window, and then dismisses the dialog.
 */
package com.zalsaro.main;

import android.app.Dialog;
import android.view.View;

class GeneralCategoryListener implements View.OnClickListener {


    final MainActivity activity;
    final Dialog dialog;

    GeneralCategoryListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        activity.quotaText.setText("General");
        dialog.dismiss();

    }


}
