package com.paytm.pgsdk;

import android.util.Log;

/**
 * The SDK's debug log: one line per message under the SDK's tag.
 */
public class DebugLog {
    public static void log(String message) {
        Log.d("PaytmSDK", message);
    }
}
