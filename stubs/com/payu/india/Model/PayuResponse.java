/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): the answer to
 * a payment-details request.
 */
package com.payu.india.Model;

/** The answer: its status, its JSON text, and whether there is one. */
public class PayuResponse {
    final PostData status;
    final String json;

    public PayuResponse(PostData status, String json) {
        this.status = status;
        this.json = json;
    }

    public PostData a() { return status; }
    public String b() { return json; }
    public boolean c() { return json != null; }
}
