/*
 * Builds the fee-map request with an empty header map. The body is "JsonData=" followed by a JSON
 * object holding the activity's base amount and merchant ID and the session's industry and channel
 * parameters.
 */
package com.paytm.pgsdk.sdknative;

import java.util.HashMap;

import org.json.JSONObject;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;
import com.paytm.pgsdk.sdknative.network.ApiUrls;

class PgRequestDataProvider implements PaymentRequestSource {
   final PaytmPaymentActivity activity;
    PgRequestDataProvider(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getBody() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("BASE_AMOUNT", this.activity.baseAmount);
            obj.put("INDUSTRY", SessionData.getInstance().getParams().get("INDUSTRY_TYPE_ID"));
            obj.put("CHANNEL_ID", SessionData.getInstance().getParams().get("CHANNEL_ID"));
            // The three mode fields always go out as empty strings.
            obj.put("PAYMENT_MODE", "");
            obj.put("AUTH_MODE", "");
            obj.put("DISABLED_PAYMENT_MODE", "");
            obj.put("MID", this.activity.merchantId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JSONObject.put with a null value drops the key, so a missing INDUSTRY_TYPE_ID or
        // CHANNEL_ID parameter is left out of the JSON rather than sent as null.
        return "JsonData=" + obj.toString();
    }

    @Override
    public String getUrl() {
        return ApiUrls.getFeeMapUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<String, String>();
    }
}
