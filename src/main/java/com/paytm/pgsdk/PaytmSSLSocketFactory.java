/*
 * Builds one TLS SSLContext in the constructor and passes every socket and cipher-suite call on to
 * the factory it yields. With a certificate, the PKCS#12 asset is loaded into a KeyStore with the
 * password. A KeyManagerFactory of the platform's default algorithm is then initialised with that
 * same password, giving key managers that present the client key during the handshake. Null trust
 * managers and null randomness make init fall back to the platform's default trust managers and
 * random source.
 */
package com.paytm.pgsdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets that present the given client certificate (none when it is null) and trust the
 * platform's authorities.
 */
public class PaytmSSLSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory factory;

    public PaytmSSLSocketFactory(Context context, ClientCertificate certificate) throws IOException, GeneralSecurityException {
        KeyManager[] keyManagers = null;
        if (certificate != null) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // try-with-resources closes the asset stream even when loading fails; a missing asset
            // or a wrong password makes the constructor throw.
            try (InputStream in = context.getAssets().open(certificate.fileName)) {
                keyStore.load(in, certificate.password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // One password unlocks both the store and its key entry, so a key protected by a
            // different password cannot be used here.
            kmf.init(keyStore, certificate.password.toCharArray());
            keyManagers = kmf.getKeyManagers();
        }
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers, the no-certificate case, mean no client certificate is offered.
        sslContext.init(keyManagers, null, null);
        factory = sslContext.getSocketFactory();
    }

    @Override public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(s, host, port, autoClose);
    }

    @Override public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
