/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt:
 * the ad listener under its obfuscated name. The interstitial stand-in tells it that its (empty)
 * ad loaded and, once shown, closed.
 */
package com.google.android.gms.ads;

public abstract class a_2 {

    /** onAdLoaded */
    public void a() {
    }

    /** onAdClosed */
    public void c() {
    }
}
