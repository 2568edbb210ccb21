/*
 * Wraps an X509ExtendedTrustManager as a CertificateVerifier, sending each server-chain check to
 * its engine-aware overload.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509ExtendedTrustManager;

public class ExtendedTrustManagerDelegate extends BaseSslContext.CertificateVerifier
{
    public final ClientSslContext outer;
    public final X509ExtendedTrustManager trustManager;
    
    public ExtendedTrustManagerDelegate(final ClientSslContext outer, final X509ExtendedTrustManager trustManager) {
        // The qualified superclass call is needed because CertificateVerifier is an inner class
        // and must be bound to an enclosing context.
        outer.super();
        this.outer = outer;
        this.trustManager = trustManager;
    }
    
    @Override
    public void checkServerTrusted(final SslEngineImpl sslEngine, final X509Certificate[] chain, final String authType) throws Exception {
        this.trustManager.checkServerTrusted(chain, authType, sslEngine);
    }
}
