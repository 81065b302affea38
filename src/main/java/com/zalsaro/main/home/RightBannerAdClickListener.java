/*
 * Opens the target of the right banner on an advertisement page, picked by the first page word
 * found in the fragment's content. Pages One, Two, Three and Five open web links, and page Four
 * opens a package through AppUtils.openAppOrStore. Any exception from a launch is caught and
 * ignored, so a tap with no handler does nothing.
 */
package com.zalsaro.main.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalsaro.main.util.AppUtils;

class RightBannerAdClickListener implements View.OnClickListener {

	final AdvertisementFragment fragment;

	RightBannerAdClickListener(AdvertisementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The order of checks matches the image choice in AdvertisementFragment, so each link goes
		// with the image shown on the same page.
		if (fragment.content.contains("One")) {
			try {

				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.tours.example/cgi-bin/dev1.dll/portal/enquiry/bannerdetails.jsp?code=AIRAPP"));
				fragment.startActivity(i);
			} catch (Exception e) {
			}
		} else if (fragment.content.contains("Two")) {

			try {
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.tours.example/cgi-bin/dev1.dll/portal/booking/bestSellerSpecialTrains.jsp"));
				fragment.startActivity(i);
			} catch (Exception e) {

			}
		} else if (fragment.content.contains("Three")) {

			try {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.luxury-train.example/"));
				fragment.startActivity(i);
			} catch (Exception e) {

			}
		} else if (fragment.content.contains("Four")) {
			try {
				AppUtils.openAppOrStore(fragment.getContext(), "com.zalsaro.fot");
			} catch (Exception e) {

			}
		} else if (fragment.content.contains("Five")) {
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.tours.example/cgi-bin/dev1.dll/portal/booking/tourPackages.jsp"));
				fragment.startActivity(intent);
			} catch (Exception e) {
			}

		}
	}
}
