/*
 * Advances MainActivity's pager by one page on each run, wrapping back to the first page. It then
 * reposts refreshRunnable, so the slideshow keeps cycling for as long as the handler keeps running
 * it.
 */
package com.zalsaro.main;

class AutoSlideRunnable implements Runnable {

    final MainActivity activity;

    AutoSlideRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {

        // Pages 0 to 2 step forward by one (2 becomes 3). Page 3, and any page at 4 or beyond,
        // wrap to 0, giving the cycle 0, 1, 2, 3, 0.
        if (activity.pagerOne.getCurrentItem() >= 4)
            MainActivity.pendingCount = 0;

        else {

            if (activity.pagerOne.getCurrentItem() != 3) {

                MainActivity.pendingCount = activity.pagerOne.getCurrentItem();
                MainActivity.pendingCount++;

            } else MainActivity.pendingCount = 0;

        }

        activity.pagerOne.setCurrentItem(MainActivity.pendingCount, true);


        // Reposts the screen's refreshRunnable after 5000 ms so the slide continues.
        activity.handler.postDelayed(activity.refreshRunnable, 5000);
    }

}
