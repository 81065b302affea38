/*
 * Handles the proceed button on AddPassenger: it saves the mobile number, logs the two child fare
 * preferences, then either shows a refund warning or proceeds at once. Only BUS_FLAG "S" takes the
 * dialog path, where the YES button's ConfirmDialogYesListener receives this listener. Every other
 * value calls onProceedClicked directly.
 */
package com.zalsaro.main.addpassenger;

import android.app.AlertDialog;
import android.view.View;

import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

class ProceedClickListener implements View.OnClickListener {

    final AddPassenger e;

    ProceedClickListener(AddPassenger e) {
        this.e = e;
    }

    @Override
    public void onClick(View view) {
        // Runs before either path, so the number stays saved even if the user then cancels the
        // dialog.
        e.saveMobileNumber();
        DebugLog.printHeader();
        DebugLog.log("============================== : ", "=========================");
        DebugLog.log("IS_CHILD_FARE_ALLOWED : ", AddPassenger.prefs.getString("IS_CHILD_FARE_ALLOWED", "N"));
        DebugLog.log("============================== : ", "=========================");
        DebugLog.log("IS_VALID_CHILD_FARE_CLASS : ", AddPassenger.prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N"));
        DebugLog.log("============================== : ", "=========================");
        if (AddPassenger.prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(e);
            builder1.setTitle("RailApp");
            builder1.setMessage(
                    "Suvidha Train , only 50% refund is allowed in case of cancellation of Confirm/RAC tickets upto 6 hours before the actual departure of the train.")
                    .setCancelable(true).setPositiveButton("YES", new ConfirmDialogYesListener(this));
            AppUtils.showStyledDialog(builder1);
        } else {
            e.onProceedClicked();
        }
    }
}
