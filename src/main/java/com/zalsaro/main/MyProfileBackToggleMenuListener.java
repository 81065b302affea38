/*
 * Click listener that toggles the MyProfileActivity screen's slidingMenu on each click, the same
 * as MyProfileToggleMenuListener does.
 */
package com.zalsaro.main;

import android.view.View;

class MyProfileBackToggleMenuListener implements View.OnClickListener {

    final MyProfileActivity activity;

    MyProfileBackToggleMenuListener(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.slidingMenu.toggle();
    }

}
