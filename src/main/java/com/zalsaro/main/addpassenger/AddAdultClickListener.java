/*
 * Handles the add-adult button: it recounts the passengers, picks an adult cap from the stored
 * category and dynamic-train flag, and then either opens the entry screen or shows a toast with
 * the limit.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.util.AppUtils;

class AddAdultClickListener implements View.OnClickListener {
   final AddPassenger activity;

   AddAdultClickListener(AddPassenger activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      AddPassenger.countPassengers();
      // Missing keys default to GN and N, and any DYNAMIC_TRAIN value other than Y lands in this
      // branch. With GN the cap is six, so adultCount 5 goes on and 6 shows the toast.
      if (AddPassenger.prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") && !AddPassenger.prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y")) {
         if (AddPassenger.adultCount < 6) {
            // The mobile number is saved before this screen is finished and replaced by the entry
            // screen.
            activity.saveMobileNumber();
            Intent i = new Intent(activity, AddPassengerEntry.class);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            activity.finish();
         } else {
            AppUtils.showToast(activity, "You can add 6 Adult passenger and 2 children under General quota.");
         }
      } else if (AddPassenger.prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN") && AddPassenger.prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y")) {
         if (AddPassenger.adultCount < 6) {
            activity.saveMobileNumber();
            Intent i = new Intent(activity, AddPassengerEntry.class);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            activity.finish();
         } else {
            AppUtils.showToast(activity, "You can add 6 Adult passenger and 2 infants in Premium Trains");
         }
      } else if (AddPassenger.adultCount < 4) {
         activity.saveMobileNumber();
         Intent i = new Intent(activity, AddPassengerEntry.class);
         activity.startActivity(i);
         activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
         activity.finish();
      } else {
         AppUtils.showToast(activity, "You can add 4 Adult passenger and 2 infants under Tatkal quota");
      }
   }
}
