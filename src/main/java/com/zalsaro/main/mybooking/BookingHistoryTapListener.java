/*
 * Toggles the owning BookingHistory screen's sliding menu open or shut each time the attached view
 * is tapped.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class BookingHistoryTapListener implements View.OnClickListener{

	final BookingHistory bookingHistory;

	BookingHistoryTapListener(BookingHistory bookingHistory){
		this.bookingHistory = bookingHistory;
	}

	@Override
	public void onClick(View v) {
		bookingHistory.slidingMenu.toggle();
	}
}
