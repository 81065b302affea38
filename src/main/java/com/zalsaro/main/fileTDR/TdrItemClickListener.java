/*
 * Handles taps on TDR booking rows: rows already filed show an error, and the others open the
 * reason dialog only while a network connection is available.
 */
package com.zalsaro.main.fileTDR;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.zalsaro.main.util.AppUtils;

class TdrItemClickListener implements AdapterView.OnItemClickListener {
	final TdrBookingListFragment fragment;

	 TdrItemClickListener(
				TdrBookingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressLint("ShowToast")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tap position indexes the static bookingList directly, which relies on the adapter
		// showing that same list in the same order.
		if (TdrBookingListFragment.bookingList.get(position).getClassCode().equalsIgnoreCase("Y")) {
			fragment.showErrorDialog("TDR is already filed for this PNR.");

		} else {

			AppUtils appUtils = new AppUtils(fragment.getActivity());
			if(appUtils.isNetworkAvailable()){
			// departDate and toName are the values the row shows as PNR and ticket id; here they
			// become the PNR and transaction id, and quota becomes the train class.
			fragment.showReasonDialog(fragment.getActivity(), TdrBookingListFragment.bookingList.get(position).getDepartDate(),
					position, fragment.position,
					TdrBookingListFragment.bookingList.get(position).getToName(),
					TdrBookingListFragment.bookingList.get(position).getQuota());
			}else{
				AppUtils.showToast(fragment.getActivity(), "Please connect to internet");
			}
		}

	}

}
