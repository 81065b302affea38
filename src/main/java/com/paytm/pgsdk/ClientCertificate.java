package com.paytm.pgsdk;

/**
 * A client certificate for mutual TLS: a PKCS#12 file among the app's assets and its password.
 */
public class ClientCertificate {
    public final String fileName;
    public final String password;

    public ClientCertificate(String fileName, String password) {
        this.fileName = fileName;
        this.password = password;
    }
}
