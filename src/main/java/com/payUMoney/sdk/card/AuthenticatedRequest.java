/*
 * Builds a Volley string request whose headers and body content type depend on whether the
 * CouponValidator for the owning fragment's activity has an access token. With a token, the
 * request carries a bearer Authorization header; without one, it sends an Accept header and a
 * form-encoded body.
 */
package com.payUMoney.sdk.card;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.payUMoney.sdk.CouponValidator;

import java.util.HashMap;
import java.util.Map;

class AuthenticatedRequest extends StringRequest {
    /**
     * Handed to Volley unchanged as the body parameters from getParams.
     */
    final Map params;
    final PaymentOptionsFragment owner;
     AuthenticatedRequest(PaymentOptionsFragment owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map headers = new HashMap<>();
        headers.put("User-Agent", "PayUMoneyAPP");
        // The token is read again in each override, so headers and content type follow its value
        // at the moment Volley asks.
        if (CouponValidator.getInstance(owner.activity).getAccessToken() != null) {
            headers.put("Authorization", "Bearer " + CouponValidator.getInstance(owner.activity).getAccessToken());
        } else {
            headers.put("Accept", "*/*;");
        }

        return headers;
    }
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // Without an access token the body is sent as a form
        if (CouponValidator.getInstance(owner.activity).getAccessToken() == null) {
            return "application/x-www-form-urlencoded";
        } else {
            // With a token, StringRequest's default content type is kept.
            return super.getBodyContentType();
        }
    }
}
