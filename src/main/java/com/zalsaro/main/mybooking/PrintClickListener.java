/*
 * On click, runs a PnrDetailsTask for the booking at the captured row position. It passes the
 * shared context and activity from MyBookingFragment plus that booking's getArrivalDate and
 * getDepartDate values.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class PrintClickListener implements android.view.View.OnClickListener {
    final MyBookingFragment.BookingAdapter adapter;
    final int position;

    PrintClickListener(MyBookingFragment.BookingAdapter bookingadapter, int i) {
        super();
        adapter = bookingadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        (new PnrDetailsTask(MyBookingFragment.context1, MyBookingFragment.activity1, MyBookingFragment.bookings.get(position).getArrivalDate(), MyBookingFragment.bookings.get(position).getDepartDate())).execute(new Void[0]);
    }
}
