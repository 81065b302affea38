/*
 * Checks that the OTP and password fields are both non-blank after trimming. If so, it runs
 * ValidateOtpTask when the network is available or shows a network error dialog when it is not.
 * Blank input gets a toast instead.
 */
package com.zalsaro.main;

import android.app.FragmentTransaction;
import android.view.View;

import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.MessageDialog;

class OtpSubmitListener implements View.OnClickListener {

    final RegistrationOTPActivity activity;

    OtpSubmitListener(RegistrationOTPActivity regOtpActivity) {
        this.activity = regOtpActivity;
    }

    @Override
    public void onClick(View v) {

        // Comparing with "" after trim rejects an entry of only spaces, as well as an empty field.
        if (!(activity.otpField.getText().toString().trim().equalsIgnoreCase("")) && !(activity.passwordField.getText().toString().trim().equalsIgnoreCase("")))
        {
            if (activity.appUtils.isNetworkAvailable()) {
                // A new ValidateOtpTask is made on each click, since an AsyncTask instance can be
                // executed only once.
                activity.new ValidateOtpTask().execute();
            } else {

                MessageDialog dUserSave = new MessageDialog(activity, activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE), activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE));

                FragmentTransaction fmt = activity.getFragmentManager().beginTransaction();
                fmt.add(dUserSave, "Error Message");
                // commitAllowingStateLoss keeps a late click, one that arrives after the activity
                // saved its state, from throwing.
                fmt.commitAllowingStateLoss();
            }
        } else {
            AppUtils.showToast(activity,
                    "Please enter the OTP and password.");
        }

    }

}
