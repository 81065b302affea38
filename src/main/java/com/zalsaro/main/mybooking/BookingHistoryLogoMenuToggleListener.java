/*
 * Any click toggles the booking history screen's slidingMenu, the same action as
 * BookingHistoryBackMenuToggleListener, and the view is unused.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class BookingHistoryLogoMenuToggleListener implements View.OnClickListener{

	final BookingHistory bookingHistory;

	BookingHistoryLogoMenuToggleListener(BookingHistory bookingHistory){
		this.bookingHistory = bookingHistory;
	}

	@Override
	public void onClick(View v) {
		bookingHistory.slidingMenu.toggle();
	}
}
