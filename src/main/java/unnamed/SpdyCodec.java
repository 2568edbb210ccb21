/*
 * Combines a SPDY HTTP decoder and encoder, built for the same protocol version, into one codec.
 * Encoding, reset and frame processing are left to subclasses.
 */
package unnamed;

import io.netty.handler.codec.spdy.SpdyVersion;

public abstract class SpdyCodec extends CombinedSpdyCodec<SpdyHttpMessageDecoder, SpdyHttpMessageEncoder> {

    public SpdyCodec(SpdyVersion version, int maxContentLength) {
        // Only the decoder takes maxContentLength; the encoder gets just the version.
        super(new SpdyHttpMessageDecoder(version, maxContentLength),
                new SpdyHttpMessageEncoder(version));
    }

    public SpdyCodec(SpdyVersion version, int maxContentLength, boolean validateHeaders) {
        super(new SpdyHttpMessageDecoder(version, maxContentLength, validateHeaders),
                new SpdyHttpMessageEncoder(version));
    }

    /**
     * Returns a new {@link SpdyCodec} for the given version and size.
     */
    public static SpdyCodec create(SpdyVersion spdyVersion, int maxFrameSize) {
        // Builds an ia2, passing maxFrameSize as its size argument.
        return new ia2(spdyVersion, maxFrameSize);
    }

    public abstract void encode(SpdyStreamContext spdyStreamContext, ms1 content, la2 msg) throws Exception;

    public abstract void reset();

    public abstract void process(la2 frame) throws Exception;
}
