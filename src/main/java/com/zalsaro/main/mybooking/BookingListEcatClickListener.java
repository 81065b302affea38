/*
 * Click handler for a row's meal button. At click time it reads that row's getDepartDate() from
 * the static bookings list and passes it, with the static appContext, to AppUtils to launch
 * e-catering.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

import com.zalsaro.main.util.AppUtils;

class BookingListEcatClickListener implements View.OnClickListener {
	final BookingListFragment.BookingAdapter adapter;
	final int position;

	BookingListEcatClickListener (BookingListFragment.BookingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		
		AppUtils.launchEcateringFromContext(BookingListFragment.appContext, BookingListFragment.
				bookings.get(this.position).getDepartDate());

	}
}
