/*
 * Adapts a Netty ApplicationProtocolConfig to the SslProtocolNegotiator interface by forwarding
 * each of its four methods to the wrapped config, which is fixed at construction. The protocol,
 * the supported protocol list and both failure behaviours are read from that config on every call,
 * so the wrapper keeps no state of its own beyond the reference.
 */
package unnamed;

import io.netty.handler.ssl.ApplicationProtocolConfig;

import java.util.List;

public final class SslProtocolConfigWrapper implements SslProtocolNegotiator {

    private final ApplicationProtocolConfig applicationProtocolConfig;

    public SslProtocolConfigWrapper(ApplicationProtocolConfig applicationProtocolConfig) {
        this.applicationProtocolConfig = Checks.checkNotNull(applicationProtocolConfig, "config");
    }

    @Override
    public ApplicationProtocolConfig.SelectorFailureBehavior selectorFailureBehavior() {
        return applicationProtocolConfig.selectorFailureBehavior();
    }

    @Override
    public List<String> supportedProtocols() {
        return applicationProtocolConfig.supportedProtocols();
    }

    @Override
    public ApplicationProtocolConfig.SelectedListenerFailureBehavior selectedListenerFailureBehavior() {
        return applicationProtocolConfig.selectedListenerFailureBehavior();
    }

    @Override
    public ApplicationProtocolConfig.Protocol protocol() {
        return applicationProtocolConfig.protocol();
    }
}
