/*
 * Encodes each buffer holder by adding one RetainedPacket to the output list, carrying the codec's
 * fixed count, flag and retain setting along with the result of packet.retain(); the two-argument
 * constructor sets retain to false.
 */
package unnamed;

import java.util.List;

public class MessageRetainCodec extends MessageEncoder<BufferHolder> {

    private final int count;
    private final int flag;
    private final boolean retain;

    public MessageRetainCodec(int count, int flag) {
        this(count, flag, false);
    }

    public MessageRetainCodec(int count, int flag, boolean retain) {
        this.count = count;
        this.flag = flag;
        this.retain = retain;
    }

    @Override
    public void encode(ChannelContext ctx, BufferHolder packet, List<Object> sink) throws Exception {
        sink.add(new RetainedPacket(count, flag, retain, packet.retain()));
    }
}
