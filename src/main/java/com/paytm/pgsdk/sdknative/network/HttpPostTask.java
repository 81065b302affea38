/*
 * Posts a parameter map as key=value text to one URL on a background thread and hands the listener
 * a JSON summary string. The constructor stores params, URL, context, client certificate and
 * listener; doInBackground runs postData, and onPostExecute passes its result on. The static
 * toJsonString builds flat JSON request bodies for other classes.
 */
package com.paytm.pgsdk.sdknative.network;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.paytm.pgsdk.ClientCertificate;
import com.paytm.pgsdk.NetworkCallbacks;
import com.paytm.pgsdk.PaytmLogger;
import com.paytm.pgsdk.PaytmSSLSocketFactory;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpPostTask
extends AsyncTask {
    /**
     * KEY_ERROR, KEY_RESPONSE and KEY_ERROR_CODE name the fields of the summary JSON that postData
     * returns.
     */
    public static String KEY_ERROR = "error";
    public static String KEY_RESPONSE = "response";
    public static int DEFAULT_CODE = 1;
    private Context context;
    private TreeMap<String, String> params;
    private String url;
    private NetworkCallbacks.ResponseListener listener;
    private ClientCertificate certificate;
    public static String KEY_ERROR_CODE = "errorCode";
    public static String KEY_CHECKSUM = "CHECKSUMHASH";
    public static String KEY_STATUS = "payt_STATUS";

    public HttpPostTask(TreeMap<String, String> params, String url, Context context, ClientCertificate certificate, NetworkCallbacks.ResponseListener listener) {
        this.params = params;
        this.context = context;
        this.listener = listener;
        this.certificate = certificate;
        this.url = url;
    }

    /**
     * Walks the TreeMap in sorted key order, joining pairs with "&" and appending keys and values
     * verbatim: {b=2, a=1} gives "a=1&b=2". An empty map gives "", which postData treats as
     * nothing to send; a null map throws inside the try, so null is returned.
     */
    public synchronized String toQueryString(TreeMap<String, String> params) {
        String query = null;
        try {
            PaytmLogger.log("Extracting Strings from Bundle...");
            boolean first = true;
            StringBuffer buffer = new StringBuffer();
            for (String key : params.keySet()) {
                if (first) {
                    first = false;
                } else {
                    buffer.append("&");
                }
                buffer.append(key);
                buffer.append("=");
                buffer.append(params.get(key));
            }
            PaytmLogger.log("Extracted String is " + buffer.length() + " characters long");
            query = buffer.toString();
        }
        catch (Exception exception) {}
        return query;
    }

    protected synchronized String postData(String ... args) {
        String response = "";
        int responseCode = 0;
        JSONObject result = new JSONObject();
        URLConnection connection = null;
        String error;
        try {
            // Installed before the connection opens; as a process-wide default it applies to every
            // HttpsURLConnection created afterwards, not only this one.
            HttpsURLConnection.setDefaultHostnameVerifier(new LoggingHostnameVerifier(this));
            URL requestUrl = new URL(this.url);
            PaytmLogger.log("URL is " + requestUrl.toString());
            connection = requestUrl.openConnection();
            PaytmLogger.log("New Connection is created.");
            // Only https connections get the certificate-based socket factory; a plain http URL
            // uses the default socket.
            if (URLUtil.isHttpsUrl(requestUrl.toString())) {
                PaytmLogger.log("Https url");
                PaytmLogger.log("Setting SSLSocketFactory to connection...");
                ((HttpsURLConnection)connection).setSSLSocketFactory(new PaytmSSLSocketFactory(this.context, this.certificate));
                PaytmLogger.log("SSLSocketFactory is set to connection.");
            }
            connection.setDoOutput(true);
            ((HttpURLConnection)connection).setRequestMethod("POST");
            String query = this.toQueryString(this.params);
            PaytmLogger.log("Params " + (query == null ? 0 : query.length()) + " characters long");
            // With no parameters no body is written and the response code is never read, so
            // errorCode stays 0.
            if (query != null && query.length() > 0) {
                PaytmLogger.log("Getting the output stream to post");
                PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
                PaytmLogger.log("posting......");
                printWriter.print(query);
                printWriter.close();
                PaytmLogger.log("posted parameters and closing output stream");
                int code = ((HttpURLConnection)connection).getResponseCode();
                String message = ((HttpURLConnection)connection).getResponseMessage();
                PaytmLogger.log("Response code is " + code);
                PaytmLogger.log("Response Message is " + message);
                // Only a 200 body is read; any other status leaves response empty, so the summary
                // carries the status code but no response field.
                if (code == 200) {
                    PaytmLogger.log("Getting the input stream to read response");
                    Scanner scanner = new Scanner(connection.getInputStream());
                    PaytmLogger.log("reading......");
                    response = "";
                    while (scanner.hasNextLine()) {
                        response = response + scanner.nextLine();
                    }
                    PaytmLogger.log("Response CheckSum***************" + response.length() + " characters long");
                    scanner.close();
                    PaytmLogger.log("read response and closing input stream");
                } else {
                    response = "";
                }
                responseCode = code;
            } else {
                responseCode = 0;
            }
            error = "";
        }
        catch (Exception exception) {
            // getMessage can be null, and putOpt skips null values, so the summary may then have
            // no error field at all.
            error = exception.getMessage();
            PaytmLogger.log("Some exception occurred while making client authentication.");
        }
        try {
            if (connection != null) {
                ((HttpURLConnection)connection).disconnect();
            }
            PaytmLogger.log("connection is disconnected");
        }
        catch (Exception exception) {}
        try {
            // Order matters: error and errorCode are put first, so they survive when parsing the
            // response fails. A 500 reply gives {"error":"","errorCode":500}; empty or non-object
            // text makes the JSONObject constructor throw, and the caught exception leaves
            // response out.
            result.putOpt(KEY_ERROR, error);
            result.put(KEY_ERROR_CODE, responseCode);
            result.put(KEY_RESPONSE, new JSONObject(response));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Each key is trimmed and each value wrapped in quotes as it is, then the trailing ",}"
     * becomes "}": {" a "=1, b=x} gives {"a":"1","b":"x"}, and an empty map gives "{}".
     */
    public static synchronized String toJsonString(TreeMap<String, String> params) {
        String json = "{";
        try {
            PaytmLogger.log("Parsing JSON");
            Set<String> keys = params.keySet();
            PaytmLogger.log("Appending Key Value pairs");
            Iterator<String> iterator = keys.iterator();
            json = "{";
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                String trimmedKey = key.trim();
                PaytmLogger.log(trimmedKey);
                json = json + "\"" + trimmedKey + "\":\"" + value + "\",";
            }
            json = json + "}";
            json = json.replace(",}", "}");
        }
        catch (Exception exception) {
            PaytmLogger.log("Some exception occurred while extracting the checksum from CAS Response.");
        }
        return json;
    }

    /**
     * Any exception from the listener, including a null listener, is caught and ignored here.
     */
    protected synchronized void notifyListener(String result) {
        try {
            this.listener.onResponse(result);
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Runs on the AsyncTask worker thread; postData reads only the fields set in the constructor,
     * not these arguments.
     */
    protected Object doInBackground(Object[] args) {
        String result = this.postData((String[])args);
        return result;
    }

    protected void onPostExecute(Object result) {
        this.notifyListener((String)result);
    }
}
