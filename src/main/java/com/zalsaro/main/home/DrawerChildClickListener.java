/*
 * Handles taps on child rows of the navigation drawer by group and child position. Group 4 opens
 * the profile or password screen. Group 5 opens contact, about, the store listing or the terms.
 * Most of these choices finish the current activity; the store link and the terms leave it open.
 */
package com.zalsaro.main.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalsaro.main.AboutUs;
import com.zalsaro.main.ChangePassword;
import com.zalsaro.main.ContactUsActivity;
import com.zalsaro.main.MyProfileActivity;
import com.zalsaro.main.TermsAndConditions;

class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {

	final SliderFragment fragment;

	DrawerChildClickListener(SliderFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Positions are fixed indexes into the drawer groups, so reordering the menu changes which
		// rows reach these screens.
		if (groupPosition == 4) {
			switch (childPosition) {
			case 0: {
				fragment.startActivity(new Intent(fragment.getActivity(), MyProfileActivity.class));
				fragment.getActivity().finish();
			}
				break;
			case 1: {
				fragment.startActivity(new Intent(fragment.getActivity(), ChangePassword.class));
				fragment.getActivity().finish();
			}
				break;
			default:
				break;
			}
		} else if (groupPosition == 5) {
			switch (childPosition) {
			case 0: {
				fragment.startActivity(new Intent(fragment.getActivity(), ContactUsActivity.class));
				fragment.getActivity().finish();
			}
				break;
			case 1: {
				fragment.startActivity(new Intent(fragment.getActivity(), AboutUs.class));
				fragment.getActivity().finish();
			}
				break;
			case 2: {
				Uri uri = Uri.parse("market://details?id=com.zalsaro.main");
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					fragment.startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					// No app can open the store link; leave the drawer as it is.
				}
			}
				break;
			case 3: {
				// The current activity is not finished here, so going back returns to it from the
				// terms screen.
				fragment.startActivity(new Intent(fragment.getActivity(), TermsAndConditions.class));

			}
				break;
			default:
				break;
			}
		}

		// Returning true marks every child click as handled, including positions with no branch.
		return true;
	}


}
