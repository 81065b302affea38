/*
 * Gson model for one amount entry, with every value kept as a string; SessionData's amount cache
 * stores these against string keys.
 */
package com.paytm.pgsdk.sdknative.model;

import com.google.gson.annotations.SerializedName;

public class AmountDetail {
    /**
     * Gson fills each field from the JSON name given here; key, baseAmount and text can be set and
     * serialized but have no getters in this class.
     */
    @SerializedName(value = "key")
    private String key;
    @SerializedName(value = "txnAmount")
    private String txnAmount;
    @SerializedName(value = "baseAmount")
    private String baseAmount;
    @SerializedName(value = "fee")
    private String fee;
    @SerializedName(value = "text")
    private String text;

    public String getTxnAmount() {
        return this.txnAmount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFee() {
        return this.fee;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setText(String text) {
        this.text = text;
    }
}
