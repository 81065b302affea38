/*
 * Stand-in for Google Analytics, an analytics service that is not rebuilt: EasyTracker under the
 * obfuscated name the app calls; it records nothing.
 */
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Map;

public class m {

    private static final m INSTANCE = new m();

    /** getInstance */
    public static m a(Context context) {
        return INSTANCE;
    }

    /** send */
    public void a(Map<String, String> hit) {
        EasyTracker.getInstance(null).send(hit);
    }

    /** activityStart */
    public void a(Activity activity) {
        EasyTracker.getInstance(activity).activityStart(activity);
    }

    /** activityStop */
    public void b(Activity activity) {
        EasyTracker.getInstance(activity).activityStop(activity);
    }
}
