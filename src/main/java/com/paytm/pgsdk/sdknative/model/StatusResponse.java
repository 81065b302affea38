/*
 * Status answer with a string statusCode and a nested response holding the amount as a string;
 * either stays null when its key is absent.
 */
package com.paytm.pgsdk.sdknative.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse
extends BaseResponse {
    @SerializedName(value = "statusCode")
    public String statusCode;
    @SerializedName(value = "response")
    public ResponseData response;

    public class ResponseData {
        @SerializedName(value = "amount")
        public String amount;
    }
}
