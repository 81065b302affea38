package com.paytm.pgsdk;

/**
 * Callbacks of the SDK's network calls.
 */
public interface NetworkCallbacks {
    /**
     * Gets the reply text on the main thread.
     */
    interface ResponseListener {
        void onResponse(String response);
    }
}
