/*
 * Request source for the login screen with no body and no URL, only headers; each getHeaders call
 * returns a new empty map.
 */
package com.paytm.pgsdk.sdknative;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;

import java.util.HashMap;

class EmptyRequest
implements PaymentRequestSource {
    final LoginActivity activity;

    EmptyRequest(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public Object getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<String, String>();
    }
}
