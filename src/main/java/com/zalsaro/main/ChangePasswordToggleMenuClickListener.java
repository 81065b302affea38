package com.zalsaro.main;

import android.view.View;

/**
 * Does exactly what the cancel listener does: it only toggles slidingMenu.
 */
class ChangePasswordToggleMenuClickListener implements View.OnClickListener {
    final ChangePassword changePassword;

    ChangePasswordToggleMenuClickListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    /**
     * Toggle the sliding menu when the back button is clicked
     */

    public void onClick(View v) {

        changePassword.slidingMenu.toggle();
    }
}
