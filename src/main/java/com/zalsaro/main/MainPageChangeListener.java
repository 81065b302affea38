/*
 * Pager listener that acts only in onPageSelected; its behavior is identical to
 * PageChangeListener.
 */
package com.zalsaro.main;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Scroll-state and scroll-progress callbacks are left empty because the interface requires
     * them and nothing here needs them.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        // Reset the sliding menu's touch mode whenever a page is selected
        activity.getSlidingMenu().setTouchModeAbove(0);

    }

}
