/*
 * Builds a TLS socket factory and its matching X.509 trust manager from server certificate streams
 * and an optional BKS client key store. The certificates go into an empty in-memory trust store,
 * which initializes the platform's default trust manager factory. The key store, when given,
 * supplies key managers. Both feed one TLS SSLContext, and its factory and trust manager are
 * returned together, since an HTTP client takes both.
 */
package com.selnolix.logincenter.dataloader.net;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set-up for OkHttpUtil: trusts the given server certificates (and, with a BKS key store and
 * its password, presents a client key).
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) throws Exception {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty store, so only the certificates passed in are trusted.
        trustStore.load(null);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        int index = 0;
        for (InputStream certificate : certificates) {
            try {
                Certificate cert = factory.generateCertificate(certificate);
                // Aliases are the running index (0, 1, 2...), so each certificate gets its own
                // entry; the finally closes every stream even when parsing it throws.
                trustStore.setCertificateEntry(Integer.toString(index++), cert);
            } finally {
                certificate.close();
            }
        }
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init(trustStore);
        X509TrustManager trustManager = null;
        // The last X509TrustManager found is kept; it is also the one put into SSLParams.
        for (TrustManager manager : trustFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                trustManager = (X509TrustManager) manager;
            }
        }
        KeyManager[] keyManagers = null;
        // A client key is loaded only when both a key store and its password are given; the same
        // password opens the store and its keys.
        if (bksFile != null && password != null) {
            KeyStore clientStore = KeyStore.getInstance("BKS");
            clientStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyFactory.init(clientStore, password.toCharArray());
            keyManagers = keyFactory.getKeyManagers();
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // A null SecureRandom lets the context use its default source of randomness.
        context.init(keyManagers, new TrustManager[]{trustManager}, null);
        SSLParams params = new SSLParams();
        params.sSLSocketFactory = context.getSocketFactory();
        params.trustManager = trustManager;
        return params;
    }
}
