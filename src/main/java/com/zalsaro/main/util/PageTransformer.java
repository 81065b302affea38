package com.zalsaro.main.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page animation of the PNR card pager: a page fades as it slides away from the centre and is
 * hidden once it is a whole page off.
 */
public class PageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1 || position >= 1) {
			page.setAlpha(0);
		} else {
			page.setAlpha(1 - Math.abs(position));
		}
	}
}
