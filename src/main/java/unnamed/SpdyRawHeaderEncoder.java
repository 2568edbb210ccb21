/*
 * Encodes a headers frame into an uncompressed header block. After the header count, each name is
 * written as a length and its UTF-8 bytes, followed by a length slot and the name's non-empty
 * values. The value length is summed while the values are written and is then stored back at the
 * saved slot position.
 */
package unnamed;

import io.netty.handler.codec.spdy.SpdyVersion;

import java.util.Set;

/**
 * {@link SpdyHandlerFactory} that makes no compression at all.
 */
public class SpdyRawHeaderEncoder extends SpdyHandlerFactory {

    private final int version;

    public SpdyRawHeaderEncoder(SpdyVersion version) {
        if (version == null) {
            throw new NullPointerException("version");
        }
        this.version = version.getVersion();
    }

    private static void writeLengthAt(ByteBuf buffer, int writerIndex, int length) {
        buffer.Q4(writerIndex, length);
    }

    private static void writeInt(ByteBuf buffer, int length) {
        buffer.p5(length);
    }

    @Override
    public ByteBuf handle(EncoderContext context, HeadersFrame frame) throws Exception {
        Set<String> names = frame.headers().names();
        int numHeaders = names.size();
        // A frame without headers returns the shared empty buffer instead of allocating a new one.
        if (numHeaders == 0) {
            return Buffers.EMPTY_BUFFER;
        }
        // The count must fit in 65535, the same bound later applied to each name's value length.
        if (numHeaders > 65535) {
            throw new IllegalArgumentException(
                "header block contains too many headers");
        }
        ByteBuf headerBlock = context.allocateBuffer();

        writeInt(headerBlock, numHeaders);
        for (String name: names) {
            byte[] nameBytes = name.getBytes("UTF-8");
            writeInt(headerBlock, nameBytes.length);
            headerBlock.k5(nameBytes);
            // The position is saved before the zero placeholder is written, so the real length can
            // be stored there once it is known.
            int savedIndex = headerBlock.u5();
            int valueLength = 0;
            writeInt(headerBlock, valueLength);
            for (String value: frame.headers().getAll(name)) {
                byte[] valueBytes = value.getBytes("UTF-8");
                // Empty values are skipped entirely and add nothing to the length.
                if (valueBytes.length > 0) {
                    headerBlock.k5(valueBytes);
                    headerBlock.d5(0);
                    valueLength += valueBytes.length + 1;
                }
            }
            // Each written value counted its length plus one, so one is taken off at the end:
            // values "ab" and "c" give 3 + 2 = 5, then 4.
            valueLength = valueLength != 0 ? valueLength - 1 : valueLength;
            if (valueLength > 65535) {
                throw new IllegalArgumentException(
                        "header exceeds allowable length: " + name);
            }
            // When no non-empty value was written, the placeholder of 0 is left as it is.
            if (valueLength > 0) {
                writeLengthAt(headerBlock, savedIndex, valueLength);
                headerBlock.v5(headerBlock.u5() - 1);
            }
        }
        return headerBlock;
    }

    @Override
    public void release() {}
}
