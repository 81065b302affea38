/*
 * On click, starts the e-catering flow through AppUtils. It uses the shared context from
 * MyBookingFragment and the getDepartDate value of the booking at the row position captured when
 * the row was bound.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

class EcatClickListener implements android.view.View.OnClickListener {
    final MyBookingFragment.BookingAdapter adapter;
    final int position;

    EcatClickListener(MyBookingFragment.BookingAdapter bookingadapter, int i) {
        super();
        adapter = bookingadapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        AppUtils.launchEcateringFromContext(MyBookingFragment.context1, MyBookingFragment.bookings.get(position).getDepartDate());
    }
}
