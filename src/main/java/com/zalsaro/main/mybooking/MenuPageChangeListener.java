/*
 * Sets the BookingHistory sliding menu's above-content touch mode each time the ViewPager settles
 * on a page, passing 1 for page 0 and 0 for every other page; scroll progress and scroll state
 * changes do nothing.
 */
package com.zalsaro.main.mybooking;

import android.support.v4.view.ViewPager;

class MenuPageChangeListener implements ViewPager.OnPageChangeListener{

	final BookingHistory history;

	MenuPageChangeListener(BookingHistory history){
		this.history = history;
	}

	// Only the first page lets the sliding menu be dragged open from anywhere
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			history.getSlidingMenu().setTouchModeAbove(1);
			break;

		default:
			history.getSlidingMenu().setTouchModeAbove(0);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int value) {

	}
}
