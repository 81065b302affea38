/*
 * Passes a byte array to g.ad and overrides b() with bytes from g.a_2.
 */
package com.google.android.gms.common;

final class bd extends g.ad {
    bd(byte[] ex) {
        super(ex);
    }

    @Override
    protected byte[] b() {
        return g.a_2.a("");
    }
}
