/*
 * Builds a TLS socket factory and trust manager for HTTPS clients and keeps the latest result in
 * mSSlParams. getHostnameVerifier hands back the platform default verifier.
 */
package com.bupt.koala.dateb.Utils.net;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL settings shared by every OkHttp client. With certificate resource 0 the platform's trusted
 * CAs are used; otherwise only the X.509 certificate in that raw resource is trusted.
 */
public class HttpsUtil2 {

    /**
     * Overwritten by each successful initSSLParams call; stays null until the first one.
     */
    public static SSLParams mSSlParams;

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static synchronized SSLParams initSSLParams(Context context, int certificateResId, char[] keyStorePassword) {
        try {
            KeyStore keyStore = null;
            // When this branch is skipped, keyStore stays null, and the factory below falls back
            // to the platform trust store.
            if (certificateResId != 0) {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store, which then holds only the one
                // certificate.
                keyStore.load(null, keyStorePassword);
                InputStream in = context.getResources().openRawResource(certificateResId);
                try {
                    keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
                } finally {
                    in.close();
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager trustManager = null;
            // If several X509 managers are returned, the last one wins.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented; null randomness uses the
            // default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            mSSlParams = params;
            return params;
        } catch (Exception e) {
            // Any checked failure, such as a bad certificate resource or an unknown algorithm,
            // becomes an unchecked exception with the cause attached.
            throw new IllegalStateException("SSL setup failed", e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
