/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): a result code
 * (0 = ok) with its text.
 */
package com.payu.india.Model;

/** A result code and its text (the post data, or the error). */
public class PostData {
    final int code;
    final String result;

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public String a() { return result; }
    public int b() { return code; }
}
