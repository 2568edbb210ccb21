/*
 * Adapts an X509ExtendedTrustManager to CertificateVerifier by forwarding server checks to its
 * three-argument form.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509ExtendedTrustManager;

public class ExtendedTrustManagerAdapter extends BaseSslContext.CertificateVerifier
{
    public final ClientSslContext outer;
    public final X509ExtendedTrustManager trustManager;
    
    public ExtendedTrustManagerAdapter(final ClientSslContext outer, final X509ExtendedTrustManager trustManager) {
        // CertificateVerifier is an inner class of BaseSslContext, so the qualified super call
        // ties this instance to the given context.
        outer.super();
        this.outer = outer;
        this.trustManager = trustManager;
    }
    
    @Override
    public void checkServerTrusted(final SslEngineImpl delegate, final X509Certificate[] chain, final String authType) throws Exception {
        // The engine is passed along with the chain, so the trust manager's checks can take the
        // engine into account.
        this.trustManager.checkServerTrusted(chain, authType, delegate);
    }
}
