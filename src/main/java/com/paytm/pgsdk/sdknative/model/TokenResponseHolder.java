/*
 * Static slot that shares one TokenResponse between screens; it is null until set, and each set
 * replaces the previous value.
 */
package com.paytm.pgsdk.sdknative.model;

public class TokenResponseHolder {
    private static TokenResponse response;

    public static TokenResponse getResponse() {
        return response;
    }

    public static void setResponse(TokenResponse tokenResponse) {
        response = tokenResponse;
    }
}
