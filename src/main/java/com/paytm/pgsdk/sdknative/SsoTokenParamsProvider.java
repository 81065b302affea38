/*
 * Describes a request to the saved-cards URL with an empty body. When present, the token in
 * TokenResponseHolder's ssoInfo is sent as an "ssotoken" header.
 */
package com.paytm.pgsdk.sdknative;

import java.util.HashMap;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;
import com.paytm.pgsdk.sdknative.network.ApiUrls;
import com.paytm.pgsdk.sdknative.model.TokenResponseHolder;

class SsoTokenParamsProvider implements PaymentRequestSource {
    final PaytmPaymentActivity activity;
    SsoTokenParamsProvider(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getBody() {
        return "";
    }

    @Override
    public String getUrl() {
        return ApiUrls.getSavedCardsUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Each link is null-checked in turn, so a missing response, ssoInfo or token yields an
        // empty map instead of an exception.
        if (TokenResponseHolder.getResponse() != null && TokenResponseHolder.getResponse().ssoInfo != null &&
                TokenResponseHolder.getResponse().ssoInfo.token != null) {
            headers.put("ssotoken", TokenResponseHolder.getResponse().ssoInfo.token);
        }
        return headers;
    }
}
