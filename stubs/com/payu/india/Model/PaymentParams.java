/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): the payment's
 * parameters, set by the app.
 */
package com.payu.india.Model;

/** The order's parameters, one setter each. */
public class PaymentParams {
    String token, key, txnId, amount, productInfo, firstName, email, surl, furl, hash;
    String udf1, udf2, udf3, udf4, udf5;

    public void a(String token) { this.token = token; }
    public void b(String key) { this.key = key; }
    public void c(String txnId) { this.txnId = txnId; }
    public void d(String amount) { this.amount = amount; }
    public void e(String productInfo) { this.productInfo = productInfo; }
    public void f(String firstName) { this.firstName = firstName; }
    public void g(String email) { this.email = email; }
    public void h(String surl) { this.surl = surl; }
    public void i(String furl) { this.furl = furl; }
    public void j(String hash) { this.hash = hash; }
    public void k(String udf1) { this.udf1 = udf1; }
    public void l(String udf2) { this.udf2 = udf2; }
    public void m(String udf3) { this.udf3 = udf3; }
    public void n(String udf4) { this.udf4 = udf4; }
    public void o(String udf5) { this.udf5 = udf5; }

    /** The mandatory fields as name and value pairs, in the order of the post data. */
    public String[][] mandatory() {
        return new String[][] {{"key", key}, {"txnid", txnId}, {"amount", amount}, {"productinfo", productInfo},
                {"firstname", firstName}, {"email", email}, {"surl", surl}, {"furl", furl}, {"hash", hash}};
    }
}
