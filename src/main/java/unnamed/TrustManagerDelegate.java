/*
 * Wraps a plain X509TrustManager as a CertificateVerifier, checking server chains without the
 * engine.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustManagerDelegate extends BaseSslContext.CertificateVerifier
{
    public final ClientSslContext outer;
    public final X509TrustManager trustManager;
    
    public TrustManagerDelegate(final ClientSslContext outer, final X509TrustManager trustManager) {
        // The outer.super() form binds this inner-class instance to its enclosing SSL context.
        outer.super();
        this.outer = outer;
        this.trustManager = trustManager;
    }
    
    @Override
    public void checkServerTrusted(final SslEngineImpl sslEngine, final X509Certificate[] chain, final String authType) throws Exception {
        this.trustManager.checkServerTrusted(chain, authType);
    }
}
