/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): builds the
 * post data of a payment from its parameters, checking the mandatory ones.
 */
package com.payu.india.c;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The post data of one payment in one payment mode. */
public class a_2 {
    final PaymentParams params;
    final String paymentMode;

    public a_2(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    /** Code 0 with "key=..&txnid=..&..." or an error code with the missing parameter. */
    public PostData a() {
        String[][] fields = params.mandatory();
        StringBuilder post = new StringBuilder("pg=" + paymentMode);
        for (String[] field : fields) {
            if (field[1] == null || field[1].isEmpty()) return new PostData(5001, "Mandatory param " + field[0] + " is missing");
            try {
                post.append('&').append(field[0]).append('=').append(URLEncoder.encode(field[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Double.parseDouble(fields[2][1]);
        } catch (NumberFormatException e) {
            return new PostData(5002, "Amount should be a number");
        }
        return new PostData(0, post.toString());
    }
}
