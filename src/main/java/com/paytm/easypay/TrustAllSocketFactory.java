/*
 * An SSL socket factory for Apache HttpClient that builds its sockets from a separate TLS
 * SSLContext rather than from the superclass's. That context is initialized with null key
 * managers, null trust managers and a null random source, so the platform defaults apply to
 * certificate checks. Layered sockets are also checked with the superclass's hostname verifier
 * before they are returned.
 */
package com.paytm.easypay;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {

  /**
   * The field initializer runs after super(truststore) and before init in the constructor;
   * getInstance may throw NoSuchAlgorithmException, which the constructor's throws clause
   * declares.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public TrustAllSocketFactory(KeyStore truststore)
      throws NoSuchAlgorithmException, KeyManagementException,
      KeyStoreException, UnrecoverableKeyException {
    super(truststore);
    sslContext.init(null, null, null);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port,
      boolean autoClose) throws IOException, UnknownHostException {
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
        autoClose);
    // On a hostname mismatch verify throws an IOException, so a socket is returned only for a host
    // that matches.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }

  @Override
  public Socket createSocket() throws IOException {
    // Returns an unconnected socket from the same context; this path does not call the hostname
    // verifier itself.
    return sslContext.getSocketFactory().createSocket();
  }
}
