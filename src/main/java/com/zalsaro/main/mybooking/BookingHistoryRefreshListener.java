package com.zalsaro.main.mybooking;

import android.view.View;

class BookingHistoryRefreshListener implements View.OnClickListener{

	final BookingHistory bookingHistory;

	BookingHistoryRefreshListener(BookingHistory bookingHistory){
		this.bookingHistory = bookingHistory;
	}

	@Override
	public void onClick(View v) {
		bookingHistory.slidingMenu.toggle();
	}
}
