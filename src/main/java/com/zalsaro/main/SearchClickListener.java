/*
 * Starts a train search from MainActivity's form once validateStations passes. The quota text
 * selects the date rule: Tatkal needs isWithin4Days and General needs isWithin120Days on the
 * parsed journey date, while any other quota does nothing. A passing date stores SELECTED_CATEGORY
 * in the default preferences, then starts TrainSearchTask if the network is available or shows a
 * network error dialog. An out-of-range date gets a toast; parse, resource and number-format
 * failures end the click silently.
 */
package com.zalsaro.main;

import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;

import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.MessageDialog;

import java.text.ParseException;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SearchClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        // A NumberFormatException thrown anywhere in the body ends the click with no search and no
        // message.
        try {

            if (activity.validateStations()) {

                // The quota is trimmed and compared ignoring case, so "tatkal " also matches; only
                // Tatkal and General lead to a search.
                if (activity.quotaText.getText().toString().trim().equalsIgnoreCase("Tatkal")) {

                    try {

                        // A ParseException from parseDisplayDate goes to the empty catch below, so
                        // an unreadable date produces neither a search nor a toast.
                        if (MainActivity.isWithin4Days(activity.parseDisplayDate(activity.journeyDateText.getText().toString().trim()))) {

                            activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                            activity.prefsEditor = activity.prefs.edit();

                            // The quota text has just matched Tatkal, so this test is false and CK
                            // is always stored in this branch.
                            if (activity.quotaText.getText().toString().trim().equalsIgnoreCase("General"))
                                activity.prefsEditor.putString("SELECTED_CATEGORY", "GN");
                            else
                                activity.prefsEditor.putString("SELECTED_CATEGORY", "CK");

                            // commit writes synchronously, so the category is saved before
                            // TrainSearchTask starts.
                            activity.prefsEditor.commit();

                            if (activity.utils.isNetworkAvailable()) {

                                // Each click creates a new TrainSearchTask, since an AsyncTask
                                // instance can be executed only once.
                                activity.new TrainSearchTask().execute();
                            } else {

                                final MessageDialog dUserSave = new MessageDialog(activity, activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE), activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE));

                                FragmentTransaction fmt = activity.getFragmentManager().beginTransaction();
                                fmt.add(dUserSave, "Error Message");
                                // commitAllowingStateLoss shows the dialog even after the activity
                                // has saved its state, where commit would throw.
                                fmt.commitAllowingStateLoss();

                            }
                        } else {

                            AppUtils.showToast(activity, "Please select a valid date");
                        }

                    } catch (Resources.NotFoundException | ParseException e) {
                    }

                } else if (activity.quotaText.getText().toString().trim().equalsIgnoreCase("General")) {

                    try {

                        // Same flow as the Tatkal branch, but with the wider 120-day check and a
                        // differently worded toast.
                        if (MainActivity.isWithin120Days(activity.parseDisplayDate(activity.journeyDateText.getText().toString().trim()))) {

                            activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                            activity.prefsEditor = activity.prefs.edit();

                            // The quota text has just matched General, so this branch always
                            // stores GN.
                            if (activity.quotaText.getText().toString().trim().equalsIgnoreCase("General"))
                                activity.prefsEditor.putString("SELECTED_CATEGORY", "GN");
                            else
                                activity.prefsEditor.putString("SELECTED_CATEGORY", "CK");

                            activity.prefsEditor.commit();

                            if (activity.utils.isNetworkAvailable())
                                activity.new TrainSearchTask().execute();

                            else {

                                MessageDialog dUserSave = new MessageDialog(activity, activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE), activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE));

                                FragmentTransaction fmt = activity.getFragmentManager().beginTransaction();
                                fmt.add(dUserSave, "Error Message");
                                fmt.commitAllowingStateLoss();

                            }
                        } else {

                            AppUtils.showToast(activity, "Please select valid travel date.");
                        }

                    } catch (Resources.NotFoundException | ParseException e) {
                    }

                }
            }
        } catch (NumberFormatException e) {
        }


    }
}
