/*
 * Refreshes MainActivity's PNR pager when a broadcast reports a PNR status of "YES" while
 * MainActivity is resumed. It reloads trainItems from the ErsPrintTask singleton, and if the list
 * is non-empty it shows pnrPager with a fresh PnrPagerAdapter holding those bookings. Any
 * exception is logged and the broadcast is dropped.
 */
package com.zalsaro.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalsaro.main.date.PnrPagerAdapter;
import com.zalsaro.main.model.ErsPrintTask;

class PnrNotificationReceiver extends BroadcastReceiver {

    final MainActivity activity;

    PnrNotificationReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // isResumed is static, so it is read from the MainActivity class rather than from the
            // instance this receiver holds.
            if (MainActivity.isResumed) {
                // If the status extra is missing, this line throws and the catch below logs
                // it, so the broadcast is ignored.
                if (intent.getStringExtra(activity.getString(R.string.PNR_NOTIFICATION_STATUS)).equalsIgnoreCase("YES")) {

                    activity.trainItems = ErsPrintTask.getInstance().getBookings();

                    // With no bookings the pager is left as it was, neither hidden nor cleared.
                    if (activity.trainItems.size() > 0) {

                        if (activity.pagerOne != null) {
                            activity.pnrPager.setVisibility(View.VISIBLE);
                            // A new adapter is built on each matching broadcast instead of
                            // updating the old one, so the pager always reflects the list just
                            // read.
                            PnrPagerAdapter pnrAdapter = new PnrPagerAdapter(activity);
                            pnrAdapter.setBookings(activity.trainItems);
                            activity.pnrPager.setAdapter(pnrAdapter);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.e("PnrNotificationReceiver", "Failed to refresh PNR pager", e);
        }

    }

}
