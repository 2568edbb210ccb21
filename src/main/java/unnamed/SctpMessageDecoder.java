/*
 * Netty decoder that handles only SCTP messages whose stream identifier and payload protocol
 * identifier both equal the values given at construction, and passes their content buffer
 * downstream. Messages that do not match are not accepted, and MessageToMessageDecoder forwards
 * them unchanged.
 */
package unnamed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.sctp.SctpMessage;
import io.netty.handler.codec.CodecException;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.sctp.SctpMessageCompletionHandler;

import java.util.List;

public class SctpMessageDecoder extends MessageToMessageDecoder<SctpMessage> {
    private final int streamId;
    private final int payloadProtocolId;

    /**
     * @param streamId          the stream id to match
     * @param payloadProtocolId the payload protocol id to match
     */
    public SctpMessageDecoder(final int streamId, final int payloadProtocolId) {
        this.streamId = streamId;
        this.payloadProtocolId = payloadProtocolId;
    }

    public boolean matches(SctpMessage msg) {
        return msg.streamIdentifier() == streamId && msg.protocolIdentifier() == payloadProtocolId;
    }

    @Override
    public void decode(ChannelHandlerContext ctx, SctpMessage msg, List<Object> ret) throws Exception {
        // Fragmented messages throw a CodecException, so a completion handler must sit earlier in
        // the pipeline.
        if (!msg.isComplete()) {
            throw new CodecException(String.format("Received SctpMessage is not complete, please add %s in the pipeline before this handler",
                    SctpMessageCompletionHandler.class.getSimpleName()));
        }
        // retain keeps the buffer alive after MessageToMessageDecoder releases the decoded
        // SctpMessage.
        ret.add(msg.content().retain());
    }

    @Override
    public final boolean acceptInboundMessage(Object msg) throws Exception {
        // The superclass type check ensures the cast below cannot fail.
        if (super.acceptInboundMessage(msg)) {
            final SctpMessage sctpMsg = (SctpMessage) msg;
            return matches(sctpMsg);
        }
        return false;
    }
}
