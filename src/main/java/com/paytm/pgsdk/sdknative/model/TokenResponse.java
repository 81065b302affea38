/*
 * Gson model for token answers that may carry a token in three places, TOKEN_DETAILS,
 * response.code and ssoInfo.token; each stays null when its key is missing from the JSON.
 */
package com.paytm.pgsdk.sdknative.model;

import com.google.gson.annotations.SerializedName;

public class TokenResponse
extends BaseResponse {
    /**
     * Upper-case ErrorCode and ErrorMsg fill fields separate from the inherited "error", because
     * Gson matches names exactly.
     */
    @SerializedName(value = "ErrorCode")
    public String errorCode;
    @SerializedName(value = "ErrorMsg")
    public String errorMsg;
    @SerializedName(value = "STATUS")
    public String status;
    @SerializedName(value = "TOKEN_DETAILS")
    public TokenDetails tokenDetails;

    /**
     * The OTP check's answer: its code is the wallet's session token.
     */
    @SerializedName(value = "response")
    public Code response;
    @SerializedName(value = "ssoInfo")
    public SsoInfo ssoInfo;

    public class Code {
        @SerializedName(value = "code")
        public String code;
    }

    public class SsoInfo {
        @SerializedName(value = "token")
        public String token;
    }

    public class TokenDetails {
        @SerializedName(value = "PAYTM_TOKEN")
        public String paytmToken;
        @SerializedName(value = "TXN_TOKEN")
        public String txnToken;
    }
}
