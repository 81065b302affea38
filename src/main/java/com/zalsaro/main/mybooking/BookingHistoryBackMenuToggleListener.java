/*
 * Any click toggles the booking history screen's slidingMenu between open and closed, and the
 * clicked view is ignored.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class BookingHistoryBackMenuToggleListener implements View.OnClickListener{

	final BookingHistory bookingHistory;

	BookingHistoryBackMenuToggleListener(BookingHistory bookingHistory){
		this.bookingHistory = bookingHistory;
	}

	@Override
	public void onClick(View v) {
		bookingHistory.slidingMenu.toggle();
	}
}
