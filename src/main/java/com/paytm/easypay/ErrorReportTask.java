/*
 * Sends one error report as a single HTTP GET whose query carries the fragment's user, device and
 * rule ids and a merchant id read from the fragment's preferences. Any exception, from reading
 * values, building the request or the network call, is caught and dropped, so run never throws.
 */
package com.paytm.easypay;

import com.paytm.pgsdk.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ErrorReportTask implements Runnable {
  final EasypayBrowserFragment fragment;

  ErrorReportTask(EasypayBrowserFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    try {
      String mid = fragment.preferences.getString("merchant_mid", "");
      String endpoint = fragment.getString(R.string.easypay_error_endpoint);
      // Parameters go onto the endpoint string from resources in a fixed order: user, mid, device,
      // then ruleid.
      endpoint += "?user=" + fragment.userId + "&mid=" + mid + "&device=" + fragment.deviceId + "&ruleid=" + fragment.ruleId;
      HttpClient client = new DefaultHttpClient();
      try {
        HttpGet get = new HttpGet(endpoint);
        client.execute(get);
      } finally {
        // Shutting down the connection manager in finally releases its connections whether execute
        // succeeds or throws.
        client.getConnectionManager().shutdown();
      }
    } catch (Exception e) {
      // Silent fail.
    }
  }
}
