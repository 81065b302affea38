/*
 * Handles the change-password submit button. It runs the screen's input validation and, on
 * success, starts the background ChangePasswordTask. If the network check fails, it shows a
 * network-issue dialog instead. Failed validation shows a dialog whose text comes from the
 * screen's validationMessage field rather than from the returned string.
 */
package com.zalsaro.main;

import android.app.FragmentTransaction;
import android.view.View;

import com.zalsaro.main.util.MessageDialog;

class ChangePasswordSubmitClickListener implements View.OnClickListener {
    final ChangePassword changePassword;

    ChangePasswordSubmitClickListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    /**
     * Validate the fields and change password
     */
    @Override
    public void onClick(View v) {
        String validation = changePassword.validateInputs();
        // Only the result "Valid", in any letter case, lets the change proceed; every other string
        // counts as failure.
        if (validation.equalsIgnoreCase("Valid")) {
            if (changePassword.dialogHelper.isNetworkAvailable()) {
                // ChangePasswordTask is an inner class, so it is created through the
                // ChangePassword instance.
                changePassword.new ChangePasswordTask().execute();
            } else {
                MessageDialog errorMessage = new MessageDialog(changePassword,
                        changePassword.getResources().getString(
                                R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE),
                        changePassword.getResources().getString(
                                R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE));
                FragmentTransaction ft = changePassword.getFragmentManager()
                        .beginTransaction();
                ft.add(errorMessage, "Error Message");
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // has been saved, though it may then be lost on restore.
                ft.commitAllowingStateLoss();
            }
        } else {
            MessageDialog errorMessage = new MessageDialog(changePassword,
                    changePassword.getResources().getString(
                            R.string.ERROR_DIALOG_BOX_TITLE),
                    changePassword.validationMessage);
            FragmentTransaction ft = changePassword.getFragmentManager()
                    .beginTransaction();
            ft.add(errorMessage, "Error Message");
            ft.commitAllowingStateLoss();
        }
    }
}
