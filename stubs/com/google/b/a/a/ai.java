/*
 * Stand-in for Google Analytics, an analytics service that is not rebuilt: MapBuilder under the
 * obfuscated name the app calls.
 */
package com.google.b.a.a;

import com.google.analytics.tracking.android.MapBuilder;

import java.util.Map;

public class ai {

    private final MapBuilder builder;

    private ai(MapBuilder builder) {
        this.builder = builder;
    }

    /** createEvent */
    public static ai a(String category, String action, String label, Long value) {
        return new ai(MapBuilder.createEvent(category, action, label, value));
    }

    /** build */
    public Map<String, String> a() {
        return builder.build();
    }
}
