/*
 * AsyncTask that POSTs a form-encoded body to the card token URL and parses the JSON reply. It
 * passes its "TOKEN" value to the MessageListener, or "" when that key is absent. The callback is
 * called from doInBackground, so it runs on the worker thread. A listener that touches views must
 * switch to the UI thread itself.
 */
package com.paytm.pgsdk.sdknative;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import com.paytm.pgsdk.sdknative.network.ApiUrls;

public class PostTokenTask extends AsyncTask<String, Void, JSONObject> {

    private String body;
    private MessageListener callback;

    public PostTokenTask(MessageListener callback, String body) {
        this.body = body;
        this.callback = callback;
    }

    public String postAndStoreToken(String url, String body) {
        String response = "";
        HttpURLConnection urlC = null;
        try {
            URL bankListApiUrl = new URL(url);
            urlC = (HttpURLConnection) bankListApiUrl.openConnection();
            urlC.setDoOutput(true);
            urlC.setRequestMethod("POST");
            // body.getBytes() and PrintWriter both use the platform default charset, so the
            // declared length matches the bytes written.
            urlC.setFixedLengthStreamingMode(body.getBytes().length);
            urlC.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            PrintWriter out = new PrintWriter(urlC.getOutputStream());
            out.print(body);
            out.close();
            // For an error status, HttpURLConnection.getInputStream throws an IOException. That
            // skips parsing and the callback.
            Scanner inStream = new Scanner(urlC.getInputStream());
            response = "";
            while (inStream.hasNextLine()) {
                response += inStream.nextLine();
            }
            inStream.close();
            JSONObject jsonObject = new JSONObject(response);
            String token = "";
            if (jsonObject.has("TOKEN")) {
                token = jsonObject.getString("TOKEN");
            }
            // Reached only when the request and the JSON parse both succeed. A failure only prints
            // the error and calls no listener.
            callback.onMessage(token);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (urlC != null) {
                urlC.disconnect();
            }
        }
        return response;
    }

    protected JSONObject sendToken(String... params) {
        try {
            postAndStoreToken(ApiUrls.getCardTokenUrl(), body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    protected void deliverResult(JSONObject result) {
        super.onPostExecute(result);
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return sendToken(args);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverResult(jsonObject);
    }
}
