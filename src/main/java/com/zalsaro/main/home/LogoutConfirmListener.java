/*
 * Logs the user out when YES is tapped. It empties the item list of the shared print task and
 * clears stored trips from the database. It then opens InterstitialActivity and finishes the
 * current activity.
 */
package com.zalsaro.main.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.model.ErsPrintTask;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.util.InterstitialActivity;

class LogoutConfirmListener implements DialogInterface.OnClickListener {


    final DrawerGroupClickListener groupListener;

    LogoutConfirmListener(DrawerGroupClickListener drawerGroupClickListener) {
        groupListener = drawerGroupClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        ErsPrintTask.getInstance().getItems().clear();

        // database
        IrctcDbHelper dbHelper = new IrctcDbHelper(groupListener.fragment.getActivity());
        // The helper is opened before clearTrips and closed right after it.
        dbHelper.open();
        dbHelper.clearTrips();
        dbHelper.close();
        // The fragment is reached through the group listener that created this dialog listener.
        Intent intent = new Intent(groupListener.fragment.getActivity(), InterstitialActivity.class);
        groupListener.fragment.startActivity(intent);

        groupListener.fragment.getActivity().finish();
    }


}
