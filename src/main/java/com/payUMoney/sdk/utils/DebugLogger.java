/*
 * Wraps android.util.Log so that debug output appears only while SdkConfig.DEBUG is true. Errors
 * are logged regardless.
 */
package com.payUMoney.sdk.utils;

import android.util.Log;

import com.payUMoney.sdk.SdkConfig;

/**
 * Logs only while SdkConfig.DEBUG is set, errors always.
 */
public class DebugLogger {

    public static void log(String tag, String message) {
        // log is an alias with the same DEBUG gating.
        logDebug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        if (SdkConfig.DEBUG) {
            // String.valueOf turns a null message into "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
