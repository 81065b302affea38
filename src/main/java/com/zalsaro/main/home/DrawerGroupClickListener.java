/*
 * Handles taps on drawer group headers by comparing the tapped item's title, ignoring case, with
 * fixed labels and with one label stored in preferences. Entries that need the network start one
 * of the fragment's background tasks only when a connection is available. Logout asks for
 * confirmation through two dialog listeners that reach the fragment through this listener. The
 * return value tells the list whether to skip its own expand and collapse handling.
 */
package com.zalsaro.main.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalsaro.main.MainActivity;
import com.zalsaro.main.util.AppUtils;

class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final SliderFragment fragment;

	DrawerGroupClickListener(SliderFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (fragment.menuItems.get(groupPosition).getTitle().equalsIgnoreCase("New Booking")) {
			// New Booking starts MainActivity and finishes the current activity.
			fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
			fragment.getActivity().finish();
			return true;
		} else if (fragment.menuItems.get(groupPosition).getTitle()
				.equalsIgnoreCase("My Bookings")) {
			AppUtils utils = new AppUtils(fragment.getActivity());
			if (utils.isNetworkAvailable()) {
				// The task is an inner class of SliderFragment, so it is created through the
				// fragment instance.
				fragment.new BookingHistoryTask(fragment.getActivity()).execute();
			} else {
				AppUtils.showToast(fragment.getActivity(),
						"Please connect to internet");
			}
			return true;
		} else if (fragment.menuItems.get(groupPosition).getTitle()
				.equalsIgnoreCase("Cancel Tickets")) {
			AppUtils utils = new AppUtils(fragment.getActivity());
			if (utils.isNetworkAvailable()) {
				fragment.new CancelTicketTask(fragment.getActivity()).execute();
			} else {
				AppUtils.showToast(fragment.getActivity(),
						"Please connect to internet");
			}
			return true;
		} else if (fragment.menuItems.get(groupPosition).getTitle()
				.equalsIgnoreCase("File TDR")) {
			AppUtils utils = new AppUtils(fragment.getActivity());
			if (utils.isNetworkAvailable()) {
				fragment.new FileTdrTask(fragment.getActivity()).execute();
			} else {
				AppUtils.showToast(fragment.getActivity(),
						"Please connect to internet");
			}
			return true;
		} else if (fragment.menuItems.get(groupPosition).getTitle()
				.equalsIgnoreCase("Logout")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					fragment.getActivity());
			builder.setTitle("Logout?");
			builder.setMessage("Do you wish to logout?")
					.setCancelable(true)
					.setPositiveButton("YES", new LogoutConfirmListener(this))
				.setNegativeButton("NO", new LogoutCancelListener(this));
			builder.create();
			AppUtils.showStyledDialog(builder);
			return true;
		} else if (fragment.menuItems.get(groupPosition).getTitle()
				.equalsIgnoreCase(fragment.prefs.getString("SNAPDEAL_TAB_VALUE", "NA"))) {

			// A title equal to the tab value stored in preferences opens its stored URL, but only
			// when that value is set. If it is still the NA default, control falls through to the
			// final return true.
			if (!fragment.prefs.getString("SNAPDEAL_TAB_VALUE", "NA").toString().trim()
					.equalsIgnoreCase("NA")) {
				fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(fragment.prefs.getString("SNAPDEAL_TAB_URL", "NA"))));
				return true;
			}

		} else if (fragment.menuItems.get(groupPosition).getTitle()
				.equalsIgnoreCase("My Account")) {
			// Returning false for My Account and More lets the list expand or collapse these
			// groups to show their child rows.
			return false;

		} else if (fragment.menuItems.get(groupPosition).getTitle()
				.equalsIgnoreCase("More")) {
			return false;
		} else {
			// Any other title is handled with no action.
			return true;
		}
		
		return true;
	}

	
}
