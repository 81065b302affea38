/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt:
 * the interstitial ad under its obfuscated name. It shows nothing: loading reports the ad loaded
 * (posted to the main thread), and showing it reports the ad closed at once, so the app's own
 * listener carries on as after a real ad.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.a_2;

public class e {

    private a_2 listener;
    private boolean loaded;

    public e(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
    }

    /** setAdListener */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** isLoaded */
    public boolean a() {
        return loaded;
    }

    /** show */
    public void b() {
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }
}
