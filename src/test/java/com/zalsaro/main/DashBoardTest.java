/*
 * Drives the dashboard screen under Robolectric and checks where its two logo buttons lead: one
 * starts a view intent for a market store page, the other starts SlidingActivity.
 */
package com.zalsaro.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    @Test
    public void connectOpensTheSplashAndAirOpensItsStorePage() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(dashboard);

        dashboard.findViewById(R.id.LOGO_AIR).performClick();
        // getNextStartedActivity removes the oldest recorded start, so the store intent must be
        // read before the second click records another.
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalsaro.air", store.getDataString());

        dashboard.findViewById(R.id.LOGO_CONNECT).performClick();
        assertEquals(SlidingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
