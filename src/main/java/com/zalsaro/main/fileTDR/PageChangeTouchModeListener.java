/*
 * Keeps the TdrTicketHistory sliding menu's touch mode in step with the ViewPager by reacting only
 * when a page is selected: position 0 gets mode 1 and every other position gets mode 0.
 */
package com.zalsaro.main.fileTDR;

import android.support.v4.view.ViewPager;

class PageChangeTouchModeListener implements ViewPager.OnPageChangeListener {
  
    final TdrTicketHistory activity;
    
    PageChangeTouchModeListener(TdrTicketHistory activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int position) {
        // The first page allows swiping the menu open from anywhere, the others only from the edge
        switch (position) {
            case 0:
                this.activity.getSlidingMenu().setTouchModeAbove(1);
                break;
            default:
                this.activity.getSlidingMenu().setTouchModeAbove(0);
                break;
        }
    }

    /**
     * Scroll offsets and scroll-state changes don't affect the menu, so these interface methods
     * stay empty.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
}
