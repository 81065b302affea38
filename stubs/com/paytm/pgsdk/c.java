/*
 * Stand-in for the Paytm payment SDK (billing; not the real SDK): the client's process details.
 */
package com.paytm.pgsdk;

/** Who starts the payment (admin and client names). */
public class c {
    final String admin;
    final String client;

    public c(String admin, String client) {
        this.admin = admin;
        this.client = client;
    }
}
