/*
 * Confirms exit from MainActivity. It empties the ErsPrintTask singleton's booking list, clears
 * the stored trips through IrctcDbHelper, then opens InterstitialActivity with Exit_Status 1 and
 * finishes MainActivity.
 */
package com.zalsaro.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.ErsPrintTask;
import com.zalsaro.main.util.InterstitialActivity;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        ErsPrintTask.getInstance().getBookings().clear();

        IrctcDbHelper dbHelper = new IrctcDbHelper(activity);
        // open must come before clearTrips and close after it; a new helper is made for each
        // click.
        dbHelper.open();
        dbHelper.clearTrips();
        dbHelper.close();

        Intent appStateIntent = new Intent(activity, InterstitialActivity.class);
        appStateIntent.putExtra("Exit_Status", 1);
        activity.startActivity(appStateIntent);

        // Finishing after the start leaves the interstitial in place of MainActivity on the back
        // stack.
        activity.finish();

    }
}
