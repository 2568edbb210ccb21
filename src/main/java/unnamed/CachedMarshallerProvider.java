/*
 * Supplies a Marshaller built from the given factory and configuration. The first request creates
 * it and stores it in a ValueHolder, and later requests return the held instance; the channel
 * context argument is not read.
 */
package unnamed;

import org.jboss.marshalling.Marshaller;
import org.jboss.marshalling.MarshallerFactory;
import org.jboss.marshalling.MarshallingConfiguration;

public class CachedMarshallerProvider implements MarshallerProvider {

    private final MarshallerFactory marshallerFactory;
    private final MarshallingConfiguration configuration;
    private final ValueHolder<Marshaller> marshallerCache = new ValueHolder<Marshaller>();

    /**
     * Creates a new {@code CachedMarshallerProvider} with the given Marshalling factory and configuration.
     *
     * @param marshallerFactory the Marshalling factory
     * @param configuration     the Marshalling configuration
     */
    public CachedMarshallerProvider(MarshallerFactory marshallerFactory, MarshallingConfiguration configuration) {
        this.marshallerFactory = marshallerFactory;
        this.configuration = configuration;
    }

    @Override
    public Marshaller getMarshaller(ChannelContext channelContext) throws Exception {
        Marshaller marshaller = marshallerCache.get();
        // When the holder is empty, a marshaller is created from the configuration and stored, so
        // later calls return that stored instance while the holder keeps it.
        if (marshaller == null) {
            marshaller = marshallerFactory.createMarshaller(configuration);
            marshallerCache.set(marshaller);
        }

        return marshaller;
    }

}
