/*
 * Opens the target of the left banner on an advertisement page. The target is chosen by which page
 * word the fragment's content contains, checked in the same order used to pick the images. Each
 * launch is wrapped in a try block, so a failure such as no app to open the link is ignored and
 * the tap does nothing.
 */
package com.zalsaro.main.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

class LeftBannerAdClickListener implements View.OnClickListener {
	final AdvertisementFragment fragment;

	LeftBannerAdClickListener(AdvertisementFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (fragment.content.contains("One")) {
			try {
				// Page One opens this package through AppUtils.openAppOrStore; the right banner of
				// page Four uses the same package.
				AppUtils.openAppOrStore(fragment.getContext(), "com.zalsaro.fot");
			} catch (Exception e) {

			}
		} else if (fragment.content.contains("Two")) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.tours.example/buddha"));
				fragment.startActivity(i);
			} catch (Exception e) {
			}
		} else if (fragment.content.contains("Three")) {
			try {
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.flights.example/rail/"));
				// Logs the site root with an empty tag before the link opens.
				DebugLog.log("", "http://www.flights.example/");
				fragment.startActivity(i);
			} catch (Exception e) {
			}
		} else if (fragment.content.contains("Four")) {
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.tours.example/cgi-bin/dev1.dll/portal/booking/hotelplanner.do"));
				fragment.startActivity(intent);
			} catch (Exception e) {
			}

		} else if (fragment.content.contains("Five")) {
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.tours.example/cgi-bin/dev1.dll/portal/enquiry/bannerdetails.jsp?code=STAY"));
				fragment.startActivity(intent);

			} catch (Exception e) {
			}
		}
	}
}
