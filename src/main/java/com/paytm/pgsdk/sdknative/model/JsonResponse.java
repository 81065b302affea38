/*
 * Response whose payload arrives as a string under "jsonObject", not as a nested object.
 */
package com.paytm.pgsdk.sdknative.model;

import com.google.gson.annotations.SerializedName;

public class JsonResponse
extends BaseResponse {
    @SerializedName(value = "jsonObject")
    public String jsonObject;
}
