/*
 * Handles the add-infant button: it recounts passengers, and while fewer than two infants are
 * listed it saves the mobile number and swaps this screen for the infant entry screen; otherwise
 * it shows a limit toast.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.util.AppUtils;

class AddInfantClickListener implements View.OnClickListener {
   final AddPassenger activity;

   AddInfantClickListener(AddPassenger activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Runs before the check so the static infantCount it reads reflects the current list.
      AddPassenger.countPassengers();
      if (AddPassenger.infantCount < 2) {
         activity.saveMobileNumber();
         Intent i = new Intent(activity, AddPassengerInfant.class);
         activity.startActivity(i);
         activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
         // Finishing removes the passenger screen from the back stack, so going back from the
         // infant screen does not land on it.
         activity.finish();
      } else {
         AppUtils.showToast(activity, "Maximum two infants are allowed.");
      }
   }
}
