/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt:
 * PublisherAdRequest and its Builder under the obfuscated names the app calls.
 */
package com.google.android.gms.ads.doubleclick;

public class d extends PublisherAdRequest {

    public static class a_2 {
        /** build */
        public d a() {
            return new d();
        }
    }
}
