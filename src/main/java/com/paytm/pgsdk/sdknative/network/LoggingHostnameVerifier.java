/*
 * Hostname verifier that logs each check and returns whatever the captured platform default
 * decides, so the outcome is unchanged.
 */
package com.paytm.pgsdk.sdknative.network;

import com.paytm.pgsdk.PaytmLogger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class LoggingHostnameVerifier
implements HostnameVerifier {
    // Captured before an instance of this class is installed as the default verifier.
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    final HttpPostTask task;

    LoggingHostnameVerifier(HttpPostTask httpPostTask) {
        this.task = httpPostTask;
    }

    /**
     * Delegating to the default captured once at class load means repeated installs by
     * HttpPostTask never make it call itself.
     */
    public boolean verify(String hostname, SSLSession session) {
        PaytmLogger.log("verifying the hostname");
        return DEFAULT_VERIFIER.verify(hostname, session);
    }
}
