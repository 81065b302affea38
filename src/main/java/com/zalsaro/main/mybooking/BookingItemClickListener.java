/*
 * Handles a tap on a booking row. When the network is available it starts the fragment's PNR
 * status task for that row; otherwise it shows a toast asking the user to connect.
 */
package com.zalsaro.main.mybooking;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.zalsaro.main.util.AppUtils;

class BookingItemClickListener implements AdapterView.OnItemClickListener {

	final BookingListFragment fragment;

	BookingItemClickListener(BookingListFragment fragment) {
		this.fragment = fragment;

	}

	@SuppressLint("ShowToast")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AppUtils appUtils = new AppUtils(fragment.getActivity());
		if (appUtils.isNetworkAvailable()) {
			// The row's getDepartDate() is sent as the PNR. The tapped index and the fragment's
			// position travel along as listPosition and position.
			BookingListFragment.PnrStatusTask pnrStatusTask = fragment.new PnrStatusTask(
					BookingListFragment.bookings.get(position).getDepartDate(),
					position, this.fragment.position);
			pnrStatusTask.execute();

		} else {
			AppUtils.showToast(fragment.getActivity(),
					"Please connect to internet");
		}

	}

}
