package unnamed;

import io.netty.handler.codec.spdy.SpdyVersion;

/**
 * Both halves use the same SPDY version. Only the decoder takes the content-length limit and the
 * header-validation flag.
 */
public final class SpdyCodec extends CombinedSpdyCodec<SpdyHttpMessageDecoder, SpdyHttpMessageEncoder> {

    public SpdyCodec(SpdyVersion version, int maxContentLength) {
        super(new SpdyHttpMessageDecoder(version, maxContentLength),
                new SpdyHttpMessageEncoder(version));
    }

    public SpdyCodec(SpdyVersion version, int maxContentLength, boolean validateHeaders) {
        super(new SpdyHttpMessageDecoder(version, maxContentLength, validateHeaders),
                new SpdyHttpMessageEncoder(version));
    }
}
