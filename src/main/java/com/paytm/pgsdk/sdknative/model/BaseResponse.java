/*
 * Shared base of the response models: code is read from JSON "code" by its field name, error from
 * "error"; Serializable, so instances fit in a Bundle.
 */
package com.paytm.pgsdk.sdknative.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse
implements Serializable {
    public int code;
    @SerializedName(value = "error")
    public String error;
}
