/*
 * Checks the login form before a login is attempted. The trimmed user name must be 3 to 40
 * characters and the trimmed password must not be empty. Valid input saves or clears stored
 * credentials according to the remember-me box, then starts LoginTask if the network is available,
 * or shows a network error dialog otherwise. Invalid input shows an invalid-credentials dialog.
 */
package com.zalsaro.main;

import android.app.FragmentTransaction;
import android.view.View;

import com.zalsaro.main.util.MessageDialog;

class LoginSubmitListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSubmitListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {

        // Example: "  ab  " trims to 2 characters and fails, and a password made only of spaces
        // trims to 0 and fails.
        if (activity.userNameField.getText().toString().trim().length() >= 3 && activity.userNameField.getText().toString().trim().length() <= 40 && activity.passwordField.getText().toString().trim().length() > 0) {

            // Credentials are saved or cleared before the network check, so the checkbox choice
            // takes effect even when no login runs.
            if (activity.rememberMeCheckBox.isChecked()) activity.saveCredentials();
            else activity.clearCredentials();

            if (activity.connectivityHelper.isNetworkAvailable())
                activity.new LoginTask().execute();

            else {

                final MessageDialog dUserSave = new MessageDialog(activity, activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE), activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE));

                FragmentTransaction fmt = activity.getFragmentManager().beginTransaction();
                fmt.add(dUserSave, "Error Message");
                // commitAllowingStateLoss adds the dialog even after the activity has saved its
                // state, where commit would throw; the dialog may then be lost on restore.
                fmt.commitAllowingStateLoss();

            }

        } else {

            MessageDialog dUserSave = new MessageDialog(activity, activity.getResources().getString(R.string.ERROR_DIALOG_INVALID_CREDENTIALS_TITLE), activity.getResources().getString(R.string.ERROR_DIALOG_INVALID_CREDENTIALS_MESSAGE));

            FragmentTransaction fmt = activity.getFragmentManager().beginTransaction();
            fmt.add(dUserSave, "Error Message");
            fmt.commitAllowingStateLoss();

        }

    }

}
