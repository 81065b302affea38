/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): the payment
 * hash that the merchant's server gives.
 */
package com.payu.india.Model;

/** The payment hash. */
public class PayuHashes {
    String paymentHash;

    public void a(String paymentHash) { this.paymentHash = paymentHash; }
    public String a() { return paymentHash; }
}
