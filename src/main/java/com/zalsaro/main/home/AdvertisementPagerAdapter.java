/*
 * Supplies five advertisement pages to a pager, one for each title, and builds a new
 * AdvertisementFragment each time a position is requested.
 */
package com.zalsaro.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class AdvertisementPagerAdapter extends FragmentStatePagerAdapter {
	protected static final String[] titles = { "One", "Two", "Three", "Four",
			"Five" };

	private int pageCount = titles.length;

	public AdvertisementPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	// page fragment
	@Override
	public Fragment getItem(int position) {
		// The modulo keeps any position inside the titles; position 7 maps to 7 % 5 = 2, which is
		// Three.
		return AdvertisementFragment.newInstance(titles[position
				% titles.length]);
	}

	// page count
	@Override
	public int getCount() {
		return pageCount;
	}

	// page title
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position % titles.length];
	}

}
