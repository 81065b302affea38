/*
 * Transaction status model; "status" and "STATUS" are distinct JSON keys filling status and
 * upperStatus, so whichever the server sends lands in its own field.
 */
package com.paytm.pgsdk.sdknative.model;

import com.google.gson.annotations.SerializedName;

public class TransactionStatusResponse
extends BaseResponse {
    @SerializedName(value = "ErrorCode")
    public String errorCode;
    @SerializedName(value = "message")
    public String message;
    @SerializedName(value = "status")
    public String status;
    @SerializedName(value = "state")
    public String state;
    @SerializedName(value = "STATUS")
    public String upperStatus;
    @SerializedName(value = "ErrorMsg")
    public String errorMsg;
}
