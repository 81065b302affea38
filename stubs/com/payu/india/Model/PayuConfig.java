/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): the request's
 * environment and post data.
 */
package com.payu.india.Model;

/** The environment (0 = production) and the post data of a request. */
public class PayuConfig {
    int environment;
    String data;

    public void a(int environment) { this.environment = environment; }
    public void a(String data) { this.data = data; }
    public String a() { return data; }
}
