/*
 * A protocol negotiator that wraps each SSLEngine in an NpnSslEngine and passes the protocol list
 * and selector factories to BaseProtocolNegotiator. All constructors lead to the last two: boolean
 * flags choose strict or lenient factories, and a missing flag counts as false, which means
 * lenient. The shared engine wrapper checks that NPN is available when the class is initialised,
 * so a missing NPN setup fails as soon as the class is first used.
 */
package unnamed;

import javax.net.ssl.SSLEngine;

public final class NpnSSLEngineProvider extends BaseProtocolNegotiator {


    /**
     * Built once for the class; its instance initializer throws if NPN is unavailable, and that
     * shows up as an ExceptionInInitializerError when the class is first used.
     */
    private static final SslConfigurator.SslEngineWrapper ENGINE_FACTORY = new SslConfigurator.SslEngineWrapper() {


        {
            if (!NpnSslEngine.isAvailable()) {
                throw new RuntimeException("NPN unsupported. Is your classpatch configured correctly? See http://www.eclipse.org/jetty/documentation/current/npn-chapter.html#npn-starting");
            }
        }

        @Override
        public SSLEngine wrap(final SSLEngine engine, final SslConfigurator sslConfigurator, final boolean client) {
            return new NpnSslEngine(engine, sslConfigurator, client);
        }
    };

    public NpnSSLEngineProvider(final Iterable<String> protocols) {
        this(false, protocols);
    }

    public NpnSSLEngineProvider(final String ... protocols) {
        this(false, protocols);
    }

    public NpnSSLEngineProvider(final boolean clientDefault, final Iterable<String> protocols) {
        // The single flag is used for both the peer selector choice and the local selector choice.
        this(clientDefault, clientDefault, protocols);
    }

    public NpnSSLEngineProvider(final boolean clientDefault, final String ... protocols) {
        this(clientDefault, clientDefault, protocols);
    }

    public NpnSSLEngineProvider(final boolean client, final boolean clientDefault, final Iterable<String> protocols) {
        // client picks the peer selector factory and clientDefault the local one; true selects the
        // strict factory and false the lenient one.
        this(client ? BaseProtocolNegotiator.STRICT_PEER_SELECTOR_FACTORY : BaseProtocolNegotiator.LENIENT_PEER_SELECTOR_FACTORY,
             clientDefault ? BaseProtocolNegotiator.STRICT_SELECTOR_FACTORY : BaseProtocolNegotiator.LENIENT_SELECTOR_FACTORY,
             protocols);
    }

    public NpnSSLEngineProvider(final boolean client, final boolean clientDefault, final String ... protocols) {
        this(client ? BaseProtocolNegotiator.STRICT_PEER_SELECTOR_FACTORY : BaseProtocolNegotiator.LENIENT_PEER_SELECTOR_FACTORY,
             clientDefault ? BaseProtocolNegotiator.STRICT_SELECTOR_FACTORY : BaseProtocolNegotiator.LENIENT_SELECTOR_FACTORY,
             protocols);
    }

    public NpnSSLEngineProvider(final SslConfigurator.PeerProtocolSelectorFactory peerFactory, final SslConfigurator.AlpnSelectorFactory factory, final Iterable<String> protocols) {
        super(ENGINE_FACTORY, peerFactory, factory, protocols);
    }

    public NpnSSLEngineProvider(final SslConfigurator.PeerProtocolSelectorFactory peerFactory, final SslConfigurator.AlpnSelectorFactory factory, final String ... protocols) {
        super(ENGINE_FACTORY, peerFactory, factory, protocols);
    }
}
