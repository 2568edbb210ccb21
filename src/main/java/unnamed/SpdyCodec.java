package unnamed;

import io.netty.handler.codec.spdy.SpdyVersion;

public abstract class SpdyCodec {

    /**
     * Returns a new {@link SpdyCodec} for the given version and size.
     */
    public static SpdyCodec create(SpdyVersion spdyVersion, int maxFrameSize) {
        // Each call returns a new instance; maxFrameSize is passed through unchanged.
        return new ia2(spdyVersion, maxFrameSize);
    }

    public abstract void encode(SpdyStreamContext spdyStreamContext, ms1 content, la2 msg) throws Exception;

    public abstract void reset();

    public abstract void process(la2 frame) throws Exception;
}
