/*
 * Drives the assist fragment over a bank page served from a local server on port 18090 through one
 * sequence of user actions, checking which of the panel and minimised views is shown after each. A
 * tap and a swipe down on the panel both minimise it, while a click on the minimised view and a
 * local broadcast both bring it back. The final error click must send a report that the test reads
 * back from the server. Every step is followed by a settle so that delayed main-thread work has
 * run before the views are checked.
 */
package com.paytm.easypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import paytmserver.PaytmServer;

/** The OTP assist over a bank page: shows, minimises by tap or swipe, comes back, reports an error. */
@RunWith(RobolectricTestRunner.class)
public class EasypayAssistTest {

    /**
     * Sends one gesture as raw touch events 20 ms apart: DOWN, an optional MOVE halfway, then UP.
     * Equal fromY and toY give a tap with no MOVE; 10 to 300 moves through 155 and ends at 300.
     */
    static void touch(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        if (toY != fromY) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * Advances the main looper's clock by 700 ms, so tasks posted with delays up to then run
     * before the next assertion.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void panelMinimisesAndComesBackAndReportsAnError() throws Exception {
        PaytmServer.ensureStarted();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EasypayBrowserFragment fragment = new EasypayBrowserFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1:18090/bank/otp");
        args.putString("mid", "RAIL01");
        args.putString("userId", "CUST7");
        // The nanosecond suffix gives each run its own rule id, so a report left on the server by
        // an earlier run cannot satisfy the check below.
        String rule = "R" + System.nanoTime();
        args.putString("ruleId", rule);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before settle and the
        // first visibility checks.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        assertEquals(View.VISIBLE, fragment.panelView.getVisibility());
        assertEquals(View.GONE, fragment.minimizedView.getVisibility());

        touch(fragment.panelView, 50, 50); // a tap
        settle();
        assertEquals(View.GONE, fragment.panelView.getVisibility());
        assertEquals(View.VISIBLE, fragment.minimizedView.getVisibility());

        fragment.minimizedView.performClick();
        settle();
        assertEquals(View.VISIBLE, fragment.panelView.getVisibility());
        assertEquals(View.VISIBLE, fragment.bannerView.getVisibility());

        touch(fragment.panelView, 10, 300); // a swipe down
        settle();
        assertEquals(View.VISIBLE, fragment.minimizedView.getVisibility());

        // The broadcast must be sent through the same local manager the fragment listens on, which
        // is why it uses the host activity's instance.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(EasypayBrowserFragment.ACTION_SHOW_ASSIST));
        settle();
        assertEquals(View.VISIBLE, fragment.panelView.getVisibility());
        assertEquals(View.GONE, fragment.minimizedView.getVisibility());

        fragment.getView().findViewById(com.paytm.pgsdk.R.id.easypay_not_working).performClick();
        settle();
        assertEquals(View.GONE, fragment.panelView.getVisibility());
        String report = "";
        // The report reaches the server asynchronously, so this polls up to 100 times, 20 ms
        // apart, until the reply ends with this run's rule id; the assertion message shows the
        // last reply on failure.
        for (int i = 0; i < 100 && !report.endsWith(rule); i++, Thread.sleep(20)) report = PaytmServer.ask("report");
        assertTrue(report, report.startsWith("user=CUST7&mid=RAIL01&device=") && report.endsWith("&ruleid=" + rule));
    }
}
