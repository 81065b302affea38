/*
 * Supplies the generate-OTP request from the login screen's state, which getBody reads again on
 * each call; the URL's base follows the production flag in ApiUrls.
 */
package com.paytm.pgsdk.sdknative;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;
import com.paytm.pgsdk.sdknative.network.ApiUrls;
import com.paytm.pgsdk.sdknative.network.HttpPostTask;
import com.paytm.pgsdk.sdknative.network.SavedCardApi;

import java.util.HashMap;

class ObdOrSmsRequest
implements PaymentRequestSource {
    final LoginActivity activity;

    ObdOrSmsRequest(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public Object getBody() {
        // Both branches send the same customer id, mobile number and pay option; only the last
        // argument differs, "OBD" when obdMode is set, otherwise "SMS". The body is "JsonData="
        // plus flat JSON with keys in the TreeMap's sorted order.
        if (this.activity.obdMode) {
            return "JsonData=" + HttpPostTask.toJsonString(SavedCardApi.getInstance().getGenerateOtpParams(this.activity.custId, this.activity.getMobileNumber(), this.activity.payOption, "OBD"));
        }
        return "JsonData=" + HttpPostTask.toJsonString(SavedCardApi.getInstance().getGenerateOtpParams(this.activity.custId, this.activity.getMobileNumber(), this.activity.payOption, "SMS"));
    }

    @Override
    public String getUrl() {
        return ApiUrls.getGenerateOtpUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Returns null, unlike OtpValidateRequest and EmptyRequest, which return empty maps.
        return null;
    }
}
