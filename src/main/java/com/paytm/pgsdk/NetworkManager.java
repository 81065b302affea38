/*
 * Keeps one Volley request queue for the application context and posts each request source onto it
 * as an uncached form POST. Volley pulls the body, content type and headers from the source when
 * it sends the request. The body is the UTF-8 text of the source's toString, and missing headers
 * become an empty map. Success and failure both reach the same listener: a Volley error is turned
 * into a small JSON text, so callers parse a single string in either case.
 */
package com.paytm.pgsdk;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a PaymentRequestSource as a form POST through Volley and hands the reply text to the
 * listener. A failed call answers {"code":&lt;HTTP status or 0&gt;,"error":&lt;message&gt;}.
 */
public class NetworkManager {
    /**
     * One request to a payment server: its URL, its form body and its extra headers.
     */
    public interface PaymentRequestSource {
        Object getBody();

        String getUrl();

        HashMap<String, String> getHeaders();
    }

    private static RequestQueue queue;
    private static Context queueContext;

    /**
     * synchronized guards the static queue and its context against two threads posting at once.
     */
    public static synchronized void post(Context context, final PaymentRequestSource source, final NetworkCallbacks.ResponseListener listener) {
        Context app = context.getApplicationContext();
        // The application context is compared, not the caller's, so all activities share one
        // queue; a different application context stops the old queue before replacing it.
        if (queue == null || queueContext != app) {
            if (queue != null) queue.stop();
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        DebugLog.log("POST " + source.getUrl());
        StringRequest request = new StringRequest(Request.Method.POST, source.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject reply = new JSONObject();
                try {
                    // Errors with no HTTP reply, such as a timeout or no connection, carry no
                    // networkResponse and give code 0.
                    reply.put("code", error.networkResponse == null ? 0 : error.networkResponse.statusCode);
                    reply.put("error", String.valueOf(error.getMessage()));
                } catch (Exception ignored) {
                }
                listener.onResponse(reply.toString());
            }
        }) {
            @Override public byte[] getBody() {
                // The body is read when Volley sends the request, so changes to the source after
                // post still reach the server; a null body sends no body.
                Object body = source.getBody();
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = source.getHeaders();
                return headers == null ? new HashMap<String, String>() : headers;
            }
        };
        request.setShouldCache(false);
        queue.add(request);
    }
}
