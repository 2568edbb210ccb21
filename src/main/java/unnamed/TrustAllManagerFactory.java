/*
 * Provides one shared TrustManagerFactory whose only trust manager accepts any client or server
 * chain without checking it, and just logs the first certificate's subject. The private
 * constructor leaves INSTANCE as the only instance. Both engineInit overloads ignore their input,
 * so engineGetTrustManagers returns the same manager whether or not the factory was initialised.
 */
package unnamed;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager factory whose trust manager accepts every client and server certificate
 * and only logs its subject.
 */
public final class TrustAllManagerFactory extends BaseTrustManagerFactory {

    private static final ClassLogger LOG =
            ClassLoggerFactory.getLogger(TrustAllManagerFactory.class);

    public static final TrustManagerFactory INSTANCE = new TrustAllManagerFactory();

    /**
     * One manager object is shared by every array that engineGetTrustManagers returns.
     */
    private static final TrustManager TRUST_ALL_MANAGER = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            LOG.info("Accepting a client certificate: " + chain[0].getSubjectDN());
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            LOG.info("Accepting a server certificate: " + chain[0].getSubjectDN());
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns a shared constant array, so no issuers are advertised beyond it.
            return ArrayConstants.X509_CERTIFICATES;
        }
    };

    private TrustAllManagerFactory() {
    }

    @Override
    public TrustManager[] engineGetTrustManagers() {
        // Builds a new one-element array on each call, always wrapping the same shared manager.
        return new TrustManager[]{TRUST_ALL_MANAGER};
    }

    @Override
    public void engineInit(KeyStore keyStore) throws Exception {
        // NOOP
    }

    @Override
    public void engineInit(ManagerFactoryParameters managerFactoryParameters)
            throws Exception {
        // NOOP
    }
}
