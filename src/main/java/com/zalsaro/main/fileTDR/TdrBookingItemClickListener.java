/*
 * Handles a tap on a row of the TDR ticket list. It looks up the tapped ticket in the fragment's
 * static bookingHistory by position. A ticket whose class code is Y gets an error dialog.
 * Otherwise the reason popup opens when the network is available, and a toast asks the user to
 * connect when it is not.
 */
package com.zalsaro.main.fileTDR;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.zalsaro.main.util.AppUtils;

class TdrBookingItemClickListener implements AdapterView.OnItemClickListener {
	final TdrHistoryFragment fragment;

	TdrBookingItemClickListener(TdrHistoryFragment classInstance) {
		super();
		fragment = classInstance;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition,
			long id) {

	 
		// clickedPosition indexes bookingHistory directly, which lines up because BookingAdapter
		// builds row N from bookingHistory.get(N); class code Y is also what shows the TDR filed
		// marker on that row.
		if (TdrHistoryFragment.bookingHistory.get(clickedPosition).getClassCode().equalsIgnoreCase("Y")) {

			fragment.showErrorDialog("TDR is already filed for this PNR.");
		} else {
           // if network available then go for filing the TDR otherwise show toast to check internet connectivity
			if (new AppUtils(fragment.getActivity()).isNetworkAvailable()) {
				
				// In argument order the getters supply pnr, transactionId and bookingClass;
				// fragment.position is the tab index given to newInstance and travels on as
				// bookingPosition.
				fragment.showReasonDialog(fragment.getActivity(),
						TdrHistoryFragment.bookingHistory.get(clickedPosition).getDepartDate(),
						clickedPosition, fragment.position,
						TdrHistoryFragment.bookingHistory.get(clickedPosition).getToName(),
						TdrHistoryFragment.bookingHistory.get(clickedPosition).getQuota());

			} else {
				AppUtils.showToast(fragment.getActivity(),
						"Please connect to internet");
			}

		}

	}

}
