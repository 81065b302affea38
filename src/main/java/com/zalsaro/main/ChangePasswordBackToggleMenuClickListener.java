/*
 * Click listener that toggles the ChangePassword screen's slidingMenu on each click; it keeps no
 * state beyond that screen.
 */
package com.zalsaro.main;

import android.view.View;

class ChangePasswordBackToggleMenuClickListener implements View.OnClickListener {
    final ChangePassword changePassword;

    ChangePasswordBackToggleMenuClickListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    public void onClick(View v) {

        changePassword.slidingMenu.toggle();
    }
}
