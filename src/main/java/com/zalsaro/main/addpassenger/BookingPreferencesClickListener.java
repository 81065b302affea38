/*
 * Opens the booking preferences dialog, first fetching the preferences over the network when none
 * are loaded yet.
 */
package com.zalsaro.main.addpassenger;

import android.app.FragmentTransaction;
import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.util.MessageDialog;

class BookingPreferencesClickListener implements View.OnClickListener {
   final AddPassenger activity;

   BookingPreferencesClickListener(AddPassenger activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // An empty static preferences list means nothing has been fetched yet. PreferencesTask needs
      // the network, so without it an error dialog is shown instead.
      if (AddPassenger.preferences.size() == 0) {
         if (activity.connectivityHelper.isNetworkAvailable()) {
            activity.new PreferencesTask().execute(new Void[0]);
         } else {
            String messageTitle = activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_TITLE);
            String message = activity.getResources().getString(R.string.ERROR_DIALOG_NETWORK_ISSUE_MESSAGE);
            MessageDialog dialog = new MessageDialog(activity, messageTitle, message);
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, "Error Message");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            fragmentTransaction.commitAllowingStateLoss();
         }
      } else {
         activity.showPreferencesDialog(activity);
      }
   }
}
