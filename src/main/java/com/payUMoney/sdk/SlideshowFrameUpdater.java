/*
 * Runs on the UI thread for an ImageSlideshowTask, advancing its index with wraparound and showing
 * that drawable.
 */
package com.payUMoney.sdk;

class SlideshowFrameUpdater implements Runnable {
    final ImageSlideshowTask task;

    SlideshowFrameUpdater(ImageSlideshowTask slideshowTask) {
        task = slideshowTask;
    }

    public void run() {
        task.currentIndex++;
        // Example: with 3 drawables the index goes 0, 1, 2, then 3 wraps to 0.
        if (task.currentIndex >= task.drawables.length)
            task.currentIndex = 0;
        task.imageView.setImageBitmap(null);
        task.imageView.destroyDrawingCache();
        task.imageView.refreshDrawableState();
        task.imageView.setImageDrawable(task.drawables[task.currentIndex]);
    }
}
