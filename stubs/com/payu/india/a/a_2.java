/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): the listener of
 * a payment-details request.
 */
package com.payu.india.a;

import com.payu.india.Model.PayuResponse;

/** Receives the answer of a payment-details request. */
public interface a_2 {
    void a(PayuResponse response);
}
