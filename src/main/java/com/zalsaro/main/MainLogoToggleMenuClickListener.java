/*
 * Click listener that toggles MainActivity's slidingMenu on each click; it behaves the same as
 * MainBackToggleMenuClickListener.
 */
package com.zalsaro.main;

import android.view.View;

class MainLogoToggleMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainLogoToggleMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onClick(View v) {

        activity.slidingMenu.toggle();

    }


}
