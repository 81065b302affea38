/*
 * Hands its byte array to g.ad and supplies b() through g.a_2.a.
 */
package com.google.android.gms.common;

final class bj extends g.ad {
    bj(byte[] ex) {
        super(ex);
    }

    @Override
    protected byte[] b() {
        return g.a_2.a("");
    }
}
