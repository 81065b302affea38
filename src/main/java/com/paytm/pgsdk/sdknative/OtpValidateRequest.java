/*
 * Supplies the OTP validation request: getBody reads the typed OTP, the OTP state and the mobile
 * number from the login screen at the moment it is called, so the body reflects whatever the field
 * holds then.
 */
package com.paytm.pgsdk.sdknative;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;
import com.paytm.pgsdk.sdknative.network.ApiUrls;
import com.paytm.pgsdk.sdknative.network.HttpPostTask;
import com.paytm.pgsdk.sdknative.network.SavedCardApi;

import java.util.HashMap;

class OtpValidateRequest
implements PaymentRequestSource {
    final LoginActivity activity;

    OtpValidateRequest(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public Object getBody() {
        // The prefix "JsonData=" is followed by flat JSON text whose keys come out in TreeMap
        // order.
        return "JsonData=" + HttpPostTask.toJsonString(SavedCardApi.getInstance().getValidateOtpParams(this.activity.otpInput.getText().toString(), this.activity.getOtpState(), this.activity.getMobileNumber()));
    }

    @Override
    public String getUrl() {
        return ApiUrls.getValidateOtpUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<String, String>();
    }
}
