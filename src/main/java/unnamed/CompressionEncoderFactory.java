/*
 * Picks a zlib-based content encoder from an Accept-Encoding value: gzip names give a GZIP
 * wrapper, deflate names give ZLIB or raw NONE depending on zlibOnly, and any other value gives
 * null.
 */
package unnamed;

import io.netty.handler.codec.compression.ZlibWrapper;

public class CompressionEncoderFactory extends ContentEncoderFactory {

    /**
     * When true, deflate output uses the ZLIB wrapper; when false, no wrapper.
     */
    private final boolean zlibOnly;

    public CompressionEncoderFactory() {
        this(false);
    }

    public CompressionEncoderFactory(boolean zlibOnly) {
        this.zlibOnly = zlibOnly;
    }

    @Override
    public HandlerPair newContentEncoder(String acceptEncoding) throws Exception {
        // The whole value is compared case-insensitively, so a list such as "gzip, deflate" or a
        // value with a quality suffix returns null.
        if ("gzip".equalsIgnoreCase(acceptEncoding) || "x-gzip".equalsIgnoreCase(acceptEncoding)) {
            return new HandlerPair(ZlibCodecFactory.b(ZlibWrapper.GZIP));
        }
        if ("deflate".equalsIgnoreCase(acceptEncoding) || "x-deflate".equalsIgnoreCase(acceptEncoding)) {
            ZlibWrapper wrapper = zlibOnly ? ZlibWrapper.ZLIB : ZlibWrapper.NONE;
            return new HandlerPair(ZlibCodecFactory.b(wrapper));
        }
        return null;
    }

}
