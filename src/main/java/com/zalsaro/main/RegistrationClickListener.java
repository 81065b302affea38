/*
 * Opens DynamicWebView titled "Registration". The URL comes from the REGISTRATION_URL launch extra
 * when present, and that value is also stored in preferences under FactStatusMyBooking. Otherwise
 * the URL falls back to the REG_URL preference, or "" if that is unset.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class RegistrationClickListener implements View.OnClickListener {

    final LoginActivity activity;

    RegistrationClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {

        Intent toRegistration = new Intent(activity, DynamicWebView.class);
        if (activity.getIntent().hasExtra("REGISTRATION_URL")) {
            toRegistration.putExtra("URL", activity.getIntent().getStringExtra("REGISTRATION_URL").toString());
            activity.preferencesEditor = activity.preferences.edit();
            activity.preferencesEditor.putString("FactStatusMyBooking", activity.getIntent().getStringExtra("REGISTRATION_URL").toString());
            // commit writes synchronously, so the value is stored before the web view starts.
            activity.preferencesEditor.commit();

        } else
            toRegistration.putExtra("URL", activity.preferences.getString("REG_URL", ""));

        toRegistration.putExtra("HEADER", "Registration");

        // The left_in and right_out transition has to follow startActivity to apply to this
        // switch.
        activity.startActivity(toRegistration);

        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);

    }

}
