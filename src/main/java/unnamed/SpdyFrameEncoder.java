/*
 * Builds SPDY frames, one method per frame type, each writing into a buffer obtained from the
 * given allocator and set to big-endian order. Control-frame methods compute their payload length,
 * pass 8 plus that length to the allocator, write the shared header through writeHeader and then
 * their own fields. The data frame starts with the stream id instead. The version fixed at
 * construction goes into every control header.
 */
package unnamed;

import io.netty.handler.codec.spdy.SpdyVersion;

import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Set;

public class SpdyFrameEncoder {
    private final int version;

    public SpdyFrameEncoder(SpdyVersion spdyVersion) {
        if(spdyVersion == null) {
            throw new NullPointerException("spdyVersion");
        } else {
            this.version = spdyVersion.getVersion();
        }
    }

    /**
     * SPDY control header: the control bit 32768 (0x8000) ORed with the version, the frame type,
     * one flags byte, then the payload length, which excludes these 8 header bytes.
     */
    private void writeHeader(ByteBuf buffer, int type, byte flags, int length) {
        buffer.s5(32768 | this.version);
        buffer.s5(type);
        buffer.d5(flags);
        buffer.r5(length);
    }

    public ByteBuf writeDataFrame(ByteBufAllocator ctx, int streamId, boolean last, ByteBuf data) {
        int dataLength = data.v4();
        ByteBuf header = ctx.e(8 + dataLength).order(ByteOrder.BIG_ENDIAN);
        // Data frames carry no version or type; masking with 2147483647 clears the top bit, the
        // control bit, so stream id 0x80000005 becomes 5. Flag 1 is FIN, set on the last frame.
        header.p5(streamId & 2147483647);
        header.d5(last ? 1 : 0);
        header.r5(dataLength);
        header.i5(data, data.w4(), dataLength);
        return header;
    }

    public ByteBuf writeGoAwayFrame(ByteBufAllocator ctx, int lastGoodStreamId, int statusCode) {
        ByteBuf frame = ctx.e(16).order(ByteOrder.BIG_ENDIAN);
        byte flags = 0;
        int type = 7;
        // Last-good stream id and status code take 4 bytes each, so the buffer is 8 + 8 = 16.
        int length = 8;
        this.writeHeader(frame, type, (byte)flags, length);
        frame.p5(lastGoodStreamId);
        frame.p5(statusCode);
        return frame;
    }

    public ByteBuf writeHeadersFrame(ByteBufAllocator ctx, int streamId, boolean last, ByteBuf data) {
        int dataLength = data.v4();
        // The stream id precedes the header block, so a 20-byte block gives length 24 and a
        // 32-byte frame.
        int headerLength = 4 + dataLength;
        ByteBuf header = ctx.e(8 + headerLength).order(ByteOrder.BIG_ENDIAN);
        int type = 8;
        byte flags = (byte)(last?1:0);
        this.writeHeader(header, type, flags, headerLength);
        header.p5(streamId);
        header.i5(data, data.w4(), dataLength);
        return header;
    }

    public ByteBuf writePingFrame(ByteBufAllocator ctx, int id) {
        ByteBuf frame = ctx.e(12).order(ByteOrder.BIG_ENDIAN);
        byte flags = 0;
        int type = 6;
        int length = 4;
        this.writeHeader(frame, type, (byte)flags, length);
        frame.p5(id);
        return frame;
    }

    public ByteBuf writeRstStreamFrame(ByteBufAllocator ctx, int streamId, int statusCode) {
        ByteBuf frame = ctx.e(16).order(ByteOrder.BIG_ENDIAN);
        byte flags = 0;
        int type = 3;
        int length = 8;
        this.writeHeader(frame, type, (byte)flags, length);
        frame.p5(streamId);
        frame.p5(statusCode);
        return frame;
    }

    public ByteBuf writeSettingsFrame(ByteBufAllocator ctx, OptionSet settings) {
        Set ids = settings.getIds();
        int numSettings = ids.size();
        byte flags = (byte)(settings.isClearSettings()?1:0);
        // Each entry takes 8 bytes (flags, id, value) after the 4-byte count, so 2 settings give
        // length 20 and a 28-byte frame; frame flag 1 asks the receiver to clear stored settings.
        int length = 4 + 8 * numSettings;
        ByteBuf frame = ctx.e(8 + length).order(ByteOrder.BIG_ENDIAN);
        int type = 4;
        this.writeHeader(frame, type, flags, length);
        frame.p5(numSettings);
        Iterator idIterator = ids.iterator();

        while(idIterator.hasNext()) {
            Integer i = (Integer)idIterator.next();
            // Entry flag 1 means persist this value and 2 means it was persisted; both together
            // give 3.
            byte ID_flags = 0;
            if(settings.isPersistValue(i)) {
                ++ID_flags;
            }

            if(settings.isPersisted(i)) {
                ID_flags = (byte)(ID_flags + 2);
            }

            frame.d5(ID_flags);
            frame.r5(i.intValue());
            frame.p5(settings.getValue(i));
        }

        return frame;
    }

    public ByteBuf writeSynReplyFrame(ByteBufAllocator ctx, int streamId, boolean last, ByteBuf data) {
        int dataLength = data.v4();
        int headerLength = 4 + dataLength;
        ByteBuf header = ctx.e(8 + headerLength).order(ByteOrder.BIG_ENDIAN);
        // The local named flags carries type 2 and the one named length carries FIN, matching
        // writeHeader's argument order.
        int flags = 2;
        byte length = (byte)(last?1:0);
        this.writeHeader(header, flags, length, headerLength);
        header.p5(streamId);
        header.i5(data, data.w4(), dataLength);
        return header;
    }

    public ByteBuf writeSynStreamFrame(ByteBufAllocator ctx, int streamId, int associatedToStreamId, byte priority, boolean last, boolean unidirectional, ByteBuf data) {
        byte flags = (byte)(last?1:0);
        int headerLength = data.v4();
        flags = (byte)(unidirectional?flags | 2:flags);
        // Stream id, associated stream id and a 2-byte priority field precede the header block,
        // hence 10.
        int length = 10 + headerLength;
        ByteBuf frame = ctx.e(8 + length).order(ByteOrder.BIG_ENDIAN);
        byte type = 1;
        this.writeHeader(frame, type, flags, length);
        frame.p5(streamId);
        frame.p5(associatedToStreamId);
        // Masking with 255 keeps a negative byte from sign-extending; priority fills the top 3
        // bits, e.g. 3 << 13 = 24576.
        frame.s5((priority & 255) << 13);
        frame.i5(data, data.w4(), headerLength);
        return frame;
    }

    public ByteBuf writeWindowUpdateFrame(ByteBufAllocator ctx, int streamId, int deltaWindowSize) {
        ByteBuf frame = ctx.e(16).order(ByteOrder.BIG_ENDIAN);
        byte flags = 0;
        int type = 9;
        int length = 8;
        this.writeHeader(frame, type, (byte)flags, length);
        frame.p5(streamId);
        frame.p5(deltaWindowSize);
        return frame;
    }
}
