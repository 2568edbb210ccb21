/*
 * Fixed ALPN negotiation settings for Netty: keeps the protocol names given at construction and
 * always reports the same selector and listener failure behaviours.
 */
package unnamed;

import io.netty.handler.ssl.ApplicationProtocolConfig;

import java.util.List;

@Deprecated
public final class AlpnConfig implements ProtocolNegotiator {
    /**
     * getProtocols returns this same reference.
     */
    private final List<String> protocols;

    public AlpnConfig(Iterable<String> protocols) {
        this.protocols = ObjectChecks.checkNotNull(ProtocolLists.fromIterable(protocols), "protocols");
    }

    public AlpnConfig(String... protocols) {
        this.protocols = ObjectChecks.checkNotNull(ProtocolLists.fromArray(protocols), "protocols");
    }

    @Override
    public ApplicationProtocolConfig.SelectorFailureBehavior getSelectorFailureBehavior() {
        // When the peer offers none of our protocols, the selector side falls back to the last
        // protocol in our own list instead of failing the handshake.
        return ApplicationProtocolConfig.SelectorFailureBehavior.CHOOSE_MY_LAST_PROTOCOL;
    }

    @Override
    public List<String> getProtocols() {
        return protocols;
    }

    @Override
    public ApplicationProtocolConfig.SelectedListenerFailureBehavior getSelectedListenerFailureBehavior() {
        // If the peer selects a protocol we did not list, the handshake is still accepted.
        return ApplicationProtocolConfig.SelectedListenerFailureBehavior.ACCEPT;
    }

    @Override
    public ApplicationProtocolConfig.Protocol protocol() {
        return ApplicationProtocolConfig.Protocol.ALPN;
    }
}
