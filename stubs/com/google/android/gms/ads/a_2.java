/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt:
 * the ad listener under its obfuscated name. Ads never load here, so it is never told of one.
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
