/*
 * Gives each channel context one reusable Unmarshaller. The first request creates it through the
 * base provider and stores it in a context attribute. Every later request on that context returns
 * the stored instance.
 */
package unnamed;

import org.jboss.marshalling.MarshallerFactory;
import org.jboss.marshalling.MarshallingConfiguration;
import org.jboss.marshalling.Unmarshaller;

public class CachingUnmarshallerProvider extends BaseUnmarshallerProvider {
    /**
     * The key name is built from this class name, so all instances share one attribute slot per
     * context.
     */
    private static final NamedKey<Unmarshaller> UNMARSHALLER_KEY = NamedKey.<Unmarshaller>getOrCreate(CachingUnmarshallerProvider.class.getName() + ".UNMARSHALLER");

    /**
     * Creates a new unmarshaller provider.
     *
     * @param marshallerFactory the marshaller factory
     * @param configuration     the marshalling configuration
     */
    public CachingUnmarshallerProvider(MarshallerFactory marshallerFactory, MarshallingConfiguration configuration) {
        super(marshallerFactory, configuration);
    }

    // Caches one unmarshaller per channel context.
    @Override
    public Unmarshaller getUnmarshaller(ChannelContext channelHandlerContext) throws Exception {
        AttributeRef attribute = channelHandlerContext.attr(UNMARSHALLER_KEY);
        Unmarshaller unmarshaller = (Unmarshaller) attribute.get();

        // Null means this context has no cached unmarshaller yet; the new one is stored so later
        // calls skip creation.
        if (unmarshaller == null) {
            unmarshaller = super.getUnmarshaller(channelHandlerContext);
            attribute.set(unmarshaller);
        }

        return unmarshaller;
    }
}
