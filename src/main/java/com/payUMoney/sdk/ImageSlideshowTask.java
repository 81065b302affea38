/*
 * Timer task that cycles an image view through a drawable array; each run posts a
 * SlideshowFrameUpdater to the activity's UI thread, which advances currentIndex and sets the next
 * frame.
 */
package com.payUMoney.sdk;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.TimerTask;

class ImageSlideshowTask extends TimerTask {
    final SdkHomeActivityNew activity;
    final Drawable[] drawables;
    final ImageView imageView;
    int currentIndex;

    ImageSlideshowTask(SdkHomeActivityNew homeActivityNew, Drawable[] drawableFrames, ImageView view) {
        activity = homeActivityNew;
        drawables = drawableFrames;
        imageView = view;
        // Starts at -1 so the first update shows frame 0.
        currentIndex = -1;
    }

    // Advances the slideshow on the UI thread.
    public synchronized void run() {
        activity.runOnUiThread(new SlideshowFrameUpdater(this));
    }
}
