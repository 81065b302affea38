/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): the request for
 * the payment's details. It takes no payment: it hands the order's post data back as JSON, which
 * the app passes on to the PayUMoney SDK.
 */
package com.payu.india.d;

import android.net.Uri;
import android.os.AsyncTask;

import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers the listener with the order's details; status "-1" when the post data is empty. */
public class a_2 extends AsyncTask<PayuConfig, Void, PayuResponse> {
    final com.payu.india.a.a_2 listener;

    public a_2(com.payu.india.a.a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        String data = configs[0].a();
        JSONObject details = new JSONObject();
        try {
            if (data == null || data.isEmpty()) {
                details.put("status", "-1");
                return new PayuResponse(new PostData(5003, "No post data"), details.toString());
            }
            Uri query = Uri.parse("?" + data);
            for (String name : query.getQueryParameterNames()) details.put(name, query.getQueryParameter(name));
            details.put("status", "1");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new PayuResponse(new PostData(0, "Details received"), details.toString());
    }

    @Override
    protected void onPostExecute(PayuResponse response) {
        listener.a(response);
    }
}
