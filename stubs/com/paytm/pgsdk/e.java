/*
 * Stand-in for the Paytm payment SDK (billing; not the real SDK): the merchant's checksum
 * generation and validation addresses.
 */
package com.paytm.pgsdk;

/** The checksum URLs of the merchant. */
public class e {
    final String generationUrl;
    final String validationUrl;

    public e(String generationUrl, String validationUrl) {
        this.generationUrl = generationUrl;
        this.validationUrl = validationUrl;
    }
}
