/*
 * Hooks for customising protocol negotiation on an SSLEngine: a wrapper that can replace the
 * engine, a factory for client-side handshake callbacks built from a protocol list, and a factory
 * for selectors that choose among a peer's offered protocols given the supported set.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLEngine;

public interface SslConfigurator extends SslOptions {
    SslConfigurator.AlpnSelectorFactory getAlpnFactory();
    SslConfigurator.PeerProtocolSelectorFactory getSelectorFactory();
    SslConfigurator.SslEngineWrapper getEngineWrapper();

    public interface SslEngineWrapper {
        SSLEngine wrap(SSLEngine engine, SslConfigurator configurator, boolean isServer);
    }

    public interface AlpnSelectorFactory {
        SslConfigurator.HandshakeCallback create(SSLEngine engine, List<String> protocols);
    }

    public interface HandshakeCallback {
        void onStart();

        void onSelected(String protocol) throws Exception;
    }

    public interface PeerProtocolSelectorFactory {
        SslConfigurator.ProtocolSelector create(SSLEngine engine, Set<String> supportedProtocols);
    }

    public interface ProtocolSelector {
        String selectProtocol(List<String> protocols) throws Exception;

        void reset();
    }
}
