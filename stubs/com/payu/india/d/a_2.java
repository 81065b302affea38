/*
 * Stand-in for the PayU India SDK (billing; not the real SDK, which is not served): the request for
 * the payment's details. It takes no payment: it opens the order's payment at the PayUMoney API
 * (stand-in: stubs/payumoney, base URL from the string resource payumoney_api_url) and hands its
 * reply to the listener, which passes it on to the PayUMoney SDK.
 */
package com.payu.india.d;

import android.content.Context;
import android.os.AsyncTask;

import com.payUMoney.sdk.R;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs the post data to payment/create and answers the listener (the calling activity) with the
 * reply: {"status": 0, "result": {...}}, or status -1 with the error's message.
 */
public class a_2 extends AsyncTask<PayuConfig, Void, PayuResponse> {
    final com.payu.india.a.a_2 listener;
    final String apiUrl;

    public a_2(com.payu.india.a.a_2 listener) {
        this.listener = listener;
        this.apiUrl = ((Context) listener).getString(R.string.payumoney_api_url);
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        String data = configs[0].a();
        if (data == null || data.isEmpty()) return failure(5003, "No post data");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + "payment/create").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) reply.write(chunk, 0, n);
            }
            String json = reply.toString("UTF-8");
            JSONObject details = new JSONObject(json);
            if (details.optInt("status", -1) != 0) return failure(5004, details.optString("message", json));
            return new PayuResponse(new PostData(0, "Details received"), json);
        } catch (IOException | JSONException e) {
            return failure(5004, String.valueOf(e));
        }
    }

    private static PayuResponse failure(int code, String message) {
        return new PayuResponse(new PostData(code, message), "{\"status\":\"-1\"}");
    }

    @Override
    protected void onPostExecute(PayuResponse response) {
        listener.a(response);
    }
}
