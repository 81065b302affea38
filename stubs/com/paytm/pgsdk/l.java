/*
 * Stand-in for the Paytm payment SDK (billing; not the real SDK): the transaction callback the app
 * implements, with the members the app's listener overrides.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

/** The outcome of a Paytm transaction. */
public interface l {
    /** The transaction succeeded; the bundle holds ORDERID, TXNAMOUNT, STATUS, IS_CHECKSUM_VALID, RESPMSG. */
    void a(Bundle response);

    /** An error in the payment page. */
    void a(String error);

    /** The transaction failed; the bundle holds RESPMSG. */
    void a(String message, Bundle response);

    /** No network. */
    void b();

    /** The client was not authenticated. */
    void b(String error);

    /** Cancelled by the back key. */
    void a();

    /** Cancelled with a message and code. */
    void a(String message, int code);

    /** The payment page failed to load. */
    void a(int code, String message, String failingUrl);
}
