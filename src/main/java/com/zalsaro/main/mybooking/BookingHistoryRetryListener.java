package com.zalsaro.main.mybooking;

import android.view.View;

class BookingHistoryRetryListener implements View.OnClickListener{

	final BookingHistory bookingHistory;

	BookingHistoryRetryListener(BookingHistory bookingHistory){
		this.bookingHistory = bookingHistory;
	}

	@Override
	public void onClick(View v) {
		bookingHistory.slidingMenu.toggle();
	}
}
