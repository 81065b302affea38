/*
 * Click handler for a row's print icon. At click time it reads that row's getArrivalDate() and
 * getDepartDate() from the static bookings list and runs a PnrDetailsTask with the fragment's
 * static context and activity.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class ErsPrintClickListener implements View.OnClickListener {

	final BookingListFragment.BookingAdapter adapter;
	final int position;

	ErsPrintClickListener(BookingListFragment.BookingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		PnrDetailsTask pnrDetailsTask = new PnrDetailsTask(BookingListFragment.appContext, BookingListFragment.activity, BookingListFragment.bookings
				.get(this.position).getArrivalDate(), BookingListFragment.bookings
						.get(this.position).getDepartDate());
		pnrDetailsTask.execute();
	}

}
