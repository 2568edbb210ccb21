/*
 * Chooses a handler implementation from ClassLoaderUtils.getSdkVersion(). Values of 7 and above
 * get SpdyHandlerNew with version and size, and lower values get SpdyHandlerLegacy, which also
 * takes round and receive. Both encode header frames into buffers and must be released.
 */
package unnamed;

import io.netty.handler.codec.spdy.SpdyVersion;

public abstract class SpdyHandlerFactory {

    public static SpdyHandlerFactory create(SpdyVersion version, int size, int round, int receive) {
        SpdyHandlerFactory handler;

        if (ClassLoaderUtils.getSdkVersion() >= 7) {
            handler = new SpdyHandlerNew(version, size);
        } else {
            handler = new SpdyHandlerLegacy(version, size, round, receive);
        }

        return handler;
    }

    public abstract void release();

    public abstract ByteBuf handle(EncoderContext context, HeadersFrame hf) throws Exception;
}
