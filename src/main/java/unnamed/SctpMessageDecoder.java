package unnamed;

import io.netty.handler.codec.CodecException;

import java.util.List;

public class SctpMessageDecoder extends MessageEncoder<RetainedPacket> {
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

    public boolean matches(RetainedPacket msg) {
        return msg.streamIdentifier() == streamId && msg.protocolIdentifier() == payloadProtocolId;
    }

    @Override
    public void decode(ChannelContext ctx, RetainedPacket msg, List<Object> ret) throws Exception {
        if (!msg.isComplete()) {
            throw new CodecException(String.format("Received SctpMessage is not complete, please add %s in the pipeline before this handler",
                    SctpMessageAssembler.class.getSimpleName()));
        }
        ret.add(msg.content().retain());
    }

    @Override
    public final boolean acceptInbound(Object msg) throws Exception {
        if (super.acceptInbound(msg)) {
            final RetainedPacket sctpMsg = (RetainedPacket) msg;
            return matches(sctpMsg);
        }
        return false;
    }
}
