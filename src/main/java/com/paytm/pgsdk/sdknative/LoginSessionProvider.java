/*
 * Describes a balance-check request for the network layer. The body is a single space and the URL
 * comes from ApiUrls. The headers carry the stored SSO token when one exists.
 */
package com.paytm.pgsdk.sdknative;

import java.util.HashMap;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;
import com.paytm.pgsdk.sdknative.network.ApiUrls;
import com.paytm.pgsdk.sdknative.model.TokenResponseHolder;

class LoginSessionProvider implements PaymentRequestSource{

    final LoginActivity activity;
    LoginSessionProvider(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getBody() {
        return " ";
    }

    @Override
    public String getUrl() {
        return ApiUrls.getCheckBalanceUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String,String> headers = new HashMap<>();
        // Each link of the token chain is checked, so a missing response or code sends an empty
        // header map.
        if (TokenResponseHolder.getResponse() != null && TokenResponseHolder.getResponse().response != null
                && TokenResponseHolder.getResponse().response.code != null) {
            headers.put("ssotoken", TokenResponseHolder.getResponse().response.code);
        }
        return headers;
    }
}
