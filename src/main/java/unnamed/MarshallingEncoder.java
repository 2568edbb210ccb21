/*
 * Encodes any outgoing object into the output buffer by serializing it with a marshaller obtained
 * from the provider for the channel context.
 */
package unnamed;

import org.jboss.marshalling.Marshaller;

@ChannelHandler.Sharable
public class MarshallingEncoder extends MessageToByteEncoder<Object> {

    private final MarshallerProvider provider;

    public MarshallingEncoder(MarshallerProvider provider){
        this.provider = provider;
    }

    @Override
    public void encode(ChannelContext ctx, Object message, ByteBuf out) throws Exception {
        // A marshaller is fetched per message; start binds it to the output buffer, and finish and
        // then close complete that message.
        Marshaller marshaller = this.provider.getMarshaller(ctx);
        marshaller.start(new ChannelBufferByteOutput(out));
        marshaller.writeObject(message);
        marshaller.finish();
        marshaller.close();
    }
}
