/*
 * AsyncTask that sends a GET request to the bank-list base URL followed by the given path. It
 * reads the body on a worker thread and hands it to the activity's ResultListener on the UI
 * thread. The text travels through the response field, not through the JSONObject result, which
 * stays null.
 */
package com.paytm.pgsdk.sdknative;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import com.paytm.pgsdk.DebugLog;
import com.paytm.pgsdk.sdknative.network.ApiUrls;

public class HttpGetTask extends AsyncTask<String, Void, JSONObject> {

    String response = "";
    private Context context;
    private String url;

    private ResultListener callback;

    /**
     * The activity must implement ResultListener. If it does not, the cast fails, the error is
     * printed and callback stays null.
     */
    public HttpGetTask(String url, Activity context) {
        this.url = url;
        this.context = context;
        try {
            this.callback = (ResultListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    protected JSONObject fetchJson(String... params) {

        HttpURLConnection urlC = null;
        try {
            URL url = new URL(ApiUrls.getBankListUrl() + this.url);

            urlC = (HttpURLConnection) url.openConnection();
            urlC.setDoOutput(false);
            urlC.setRequestMethod("GET");
            int responseCode = urlC.getResponseCode();

            String responseMessage = urlC.getResponseMessage();
            DebugLog.log("response code is " + responseCode);
            DebugLog.log("response Message is " + responseMessage);

            // Only a 200 response fills response. Its lines are joined with no separator. Any
            // other code, or an exception, leaves it empty, so onResult still gets "".
            if (responseCode == 200) {
                DebugLog.log("Getting the input stream to read response");
                Scanner inStream = new Scanner(urlC.getInputStream());
                DebugLog.log("reading......");
                while (inStream.hasNextLine()) {
                    // response is an instance field starting at "". An AsyncTask can run only
                    // once, so text never builds up across runs.
                    response += inStream.nextLine();
                }
                inStream.close();
                DebugLog.log("read response and closing input stream");
                DebugLog.log("response : " + response);
            }
        } catch (Exception p) {
            p.printStackTrace();
        } finally {
            if (urlC != null) {
                urlC.disconnect();
            }
        }

        return null;
    }


    protected void deliverResult(JSONObject result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground, passing the collected text.
        callback.onResult(this.response);
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return fetchJson(args);
    }


    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverResult(jsonObject);
    }

}
