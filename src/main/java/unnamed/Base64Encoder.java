package unnamed;

import io.netty.handler.codec.base64.Base64Dialect;

import java.util.List;

/**
 * Encodes {@link ByteBuf}s into Base 64.
 */
@ChannelHandler.Sharable
public class Base64Encoder extends MessageEncoderAdapter<ByteBuf> {

    private final boolean breakLines;
    private final Base64Dialect dialect;
    /**
     * Creates a new instance with the standard dialect and with breaking lines.
     */
    public Base64Encoder() {
        this(true);
    }

    /**
     * Creates a new instance with the standard dialect.
     *
     * @param breakLines Whether to break lines
     */
    public Base64Encoder(boolean breakLines) {
        this(breakLines, Base64Dialect.STANDARD);
    }

    /**
     * Creates a new instance with the specified encoder dialect.
     *
     * @param breakLines Whether to break lines
     * @param dialect the encoder dialect to use
     */
    public Base64Encoder(boolean breakLines, Base64Dialect dialect) {
        // A null dialect is rejected here rather than during encoding.
        if (dialect == null) {
            throw new NullPointerException("dialect");
        }
        this.breakLines = breakLines;
        this.dialect = dialect;
    }

    @Override
    public void encode(ChannelContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        // Encode the message.
        out.add(Base64Codec.encode(msg, msg.readerIndex(), msg.readableBytes(), breakLines, dialect));
    }

}
