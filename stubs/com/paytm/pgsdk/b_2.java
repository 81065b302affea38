/*
 * Stand-in for the Paytm payment service (billing; not the real SDK): takes the order and answers
 * through the callback. It charges through stubserver.Billing, which answers unpaid unless a test
 * sets it paid; an unpaid order ends in the failure callback with its RESPMSG.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import stubserver.Billing;

/** The Paytm payment service for one order. */
public class b_2 {
    final Context context;
    boolean customCallback;
    boolean restrictPaymentMode;
    int logo;

    public b_2(Context context) {
        this.context = context;
    }

    /** Whether the merchant handles the callback page itself. */
    public void a(Boolean customCallback) {
        this.customCallback = customCallback;
    }

    /** Whether the payment modes are restricted. */
    public void b(Boolean restrictPaymentMode) {
        this.restrictPaymentMode = restrictPaymentMode;
    }

    /** The logo shown on the payment page. */
    public void a(int logo) {
        this.logo = logo;
    }

    /** Pays the order in args (ORDER_ID, TXN_AMOUNT, ...) and reports to the callback. */
    public void a(Map<String, String> args, e checksumUrls, Boolean debug, c processInfo, Boolean staging,
            Boolean details, l callback) {
        String orderId = args.get("ORDER_ID");
        String amount = args.get("TXN_AMOUNT");
        Bundle response = new Bundle();
        response.putString("ORDERID", orderId);
        response.putString("MID", args.get("MID"));
        response.putString("TXNAMOUNT", amount);
        if (amount != null && Billing.charge(orderId, Double.parseDouble(amount))) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPMSG", "Txn Successful.");
            response.putString("IS_CHECKSUM_VALID", "Y");
            callback.a(response);
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", "Payment declined by the payment service.");
            callback.a("TXN_FAILURE", response);
        }
    }
}
