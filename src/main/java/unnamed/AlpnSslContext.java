/*
 * Builds an SSL context whose engines are wrapped in AlpnEngine for ALPN protocol negotiation.
 * Every constructor ends in the superclass with one shared static wrapper, the supported protocol
 * list and a pair of selector factories. The boolean forms only choose between the FIRST and
 * SECOND factory constants. The wrapper's availability check runs once, when this class is
 * initialized.
 */
package unnamed;

import javax.net.ssl.SSLEngine;

/**
 * Protocol negotiation for SSL engines using ALPN.
 */
public final class AlpnSslContext extends BaseSslContext {
    /**
     * The initializer block runs while this static field is built, so without ALPN support the
     * class fails to initialize and no instance can be created. When it succeeds, wrap hands each
     * engine, the configurator and the shutdown flag to a new AlpnEngine.
     */
    private static final SslConfigurator.SslEngineWrapper engineWrapper = new SslConfigurator.SslEngineWrapper() {
        {
            if (!AlpnEngine.isAvailable()) {
                throw new RuntimeException("ALPN unsupported. Is your classpatch configured correctly? See http://www.eclipse.org/jetty/documentation/current/alpn-chapter.html#alpn-starting");
            }
        }

        @Override
        public SSLEngine wrap(SSLEngine sslEngine, SslConfigurator nextProtocols, boolean shutdownOnError) {
            return new AlpnEngine(sslEngine, nextProtocols, shutdownOnError);
        }
    };

    public AlpnSslContext(Iterable<String> supportedProtocols) {
        this(false, supportedProtocols);
    }

    public AlpnSslContext(String... supportedProtocols) {
        this(false, supportedProtocols);
    }

    /**
     * One flag drives both choices: true picks PEER_FACTORY_FIRST and ALPN_FACTORY_FIRST, and
     * false, the default used above, picks both SECOND constants.
     */
    public AlpnSslContext(boolean prefersServerSide, Iterable<String> supportedProtocols) {
        this(prefersServerSide, prefersServerSide, supportedProtocols);
    }

    public AlpnSslContext(boolean prefersServerSide, String... supportedProtocols) {
        this(prefersServerSide, prefersServerSide, supportedProtocols);
    }

    public AlpnSslContext(boolean prefersServerSide, boolean preferredFactory, Iterable<String> supportedProtocols) {
        this(
                preferredFactory ? PEER_FACTORY_FIRST : PEER_FACTORY_SECOND,
                prefersServerSide ? ALPN_FACTORY_FIRST : ALPN_FACTORY_SECOND,
                supportedProtocols
        );
    }

    public AlpnSslContext(boolean prefersServerSide, boolean preferSecondary, String... supportedProtocols) {
        this(
                preferSecondary ? PEER_FACTORY_FIRST : PEER_FACTORY_SECOND,
                prefersServerSide ? ALPN_FACTORY_FIRST : ALPN_FACTORY_SECOND,
                supportedProtocols
        );
    }

    public AlpnSslContext(SslConfigurator.PeerProtocolSelectorFactory peerProtocolSelectorFactory, SslConfigurator.AlpnSelectorFactory alpnSelectorFactory, Iterable<String> supportedProtocols) {
        super(engineWrapper, peerProtocolSelectorFactory, alpnSelectorFactory, supportedProtocols);
    }

    public AlpnSslContext(SslConfigurator.PeerProtocolSelectorFactory protocol, SslConfigurator.AlpnSelectorFactory next, String... supportedProtocols) {
        super(engineWrapper, protocol, next, supportedProtocols);
    }
}
