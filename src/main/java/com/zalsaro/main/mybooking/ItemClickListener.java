/*
 * Handles taps on booking rows. When AppUtils reports a network connection, it starts the
 * fragment's PnrStatusTask for the tapped row; otherwise it only shows a toast.
 */
package com.zalsaro.main.mybooking;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.zalsaro.main.util.AppUtils;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MyBookingFragment fragment;

    ItemClickListener(MyBookingFragment mybookingfragment) {
        super();
        fragment = mybookingfragment;
    }

    @Override
    @SuppressLint("ShowToast")
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        AppUtils apputils = new AppUtils(fragment.getActivity());
        if (apputils.isNetworkAvailable()) {
            // The row index is looked up in the static bookings list at tap time, and that
            // booking's getDepartDate value is sent as the PNR along with the row index and the
            // fragment's position.
            fragment.new PnrStatusTask(MyBookingFragment.bookings.get(i).getDepartDate(), i, fragment.position).execute(new Void[0]);
        } else {
            com.zalsaro.main.util.AppUtils.showToast(fragment.getActivity(), "Please connect to internet");
        }
    }
}
