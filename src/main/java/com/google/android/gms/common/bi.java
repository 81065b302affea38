/*
 * Subclass of g.ad: the constructor forwards bytes, and b() returns g.a_2.a output.
 */
package com.google.android.gms.common;

final class bi extends g.ad {
    bi(byte[] ex) {
        super(ex);
    }

    @Override
    protected byte[] b() {
        return g.a_2.a("");
    }
}
