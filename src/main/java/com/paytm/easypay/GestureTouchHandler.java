/*
 * Turns raw touches on a view into swipe and tap callbacks. onTouch passes each event to a
 * GestureDetector, whose callback sorts flings by direction and reports single taps by calling the
 * matching hook method. The hooks have empty bodies here, so a subclass overrides only the
 * gestures it needs.
 */
package com.paytm.easypay;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchHandler implements View.OnTouchListener {
  private final GestureDetector gestureDetector;

  public GestureTouchHandler(Context ctx){
    gestureDetector = new GestureDetector(ctx, new GestureCallback());
  }

  public void onSwipeUp(){

  }

  public void onSwipeDown(){

  }

  public void onSingleTap() {

  }

  public void onSwipeLeft(){

  }

  public void onSwipeRight(){

  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The detector's result tells the view whether the event was consumed.
    return gestureDetector.onTouchEvent(event);
  }


  private final class GestureCallback extends GestureDetector.SimpleOnGestureListener {
    /**
     * Both limits use a strict greater-than, so a move of exactly 100 pixels, or exactly 100
     * pixels per second, does not count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    @Override
    public boolean onDown(MotionEvent e) {
      // onTouchEvent returns this value for the down event; returning false would make the view
      // stop delivering the rest of the gesture, so no fling would ever be seen.
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      float diffY = e2.getY() - e1.getY();
      float diffX = e2.getX() - e1.getX();
      boolean result = false;
      // A horizontal move that misses the thresholds is still checked as a vertical swipe.
      if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
        if (diffX > 0) {
          onSwipeRight();
        } else {
          onSwipeLeft();
        }
        result = true;
      } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
        if (diffY > 0) {
          onSwipeDown();
        } else {
          onSwipeUp();
        }
        result = true;
      }
      // False tells the detector the fling was too short or too slow to count as a swipe.
      return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      onSingleTap();
      return true;
    }
  }
}
