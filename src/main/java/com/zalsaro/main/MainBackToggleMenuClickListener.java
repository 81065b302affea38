/*
 * Click listener that toggles MainActivity's slidingMenu on each click, as
 * MainLogoToggleMenuClickListener and MainToggleMenuButtonListener also do.
 */
package com.zalsaro.main;

import android.view.View;

class MainBackToggleMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainBackToggleMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.slidingMenu.toggle();

    }


}
