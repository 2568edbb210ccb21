/*
 * Stores a url, subprotocols, an extension flag and a maximum frame payload, and picks a
 * handshaker type from a request's Sec-WebSocket-Version header. The static helpers build a q22
 * request carrying the version 13 header, pass it with 0 to l32.E1 and write it on a channel
 * through H. The three-argument constructor uses a maximum payload of 65536.
 */
package unnamed;

import io.netty.handler.codec.http.websocketx.WebSocketVersion;

public class WebSocketHandshakerFactory2 {
    private final String url;
    private final String subprotocols;
    private final boolean allowExtensions;
    private final int maxFramePayloadLength;

    public WebSocketHandshakerFactory2(String url, String subprotocol, boolean allowExtensions) {
        this(url, subprotocol, allowExtensions, 65536);
    }

    /**
     * Uses the promise the channel itself returns from I().
     */
    public static su1 handshake(ou1 channel) {
        return sendHandshake(channel, channel.I());
    }

    public static su1 sendHandshake(ou1 channel, jv1 promise) {
        m32 request = new q22(c42.e, z32.H0);
        request.h().B1("Sec-WebSocket-Version", WebSocketVersion.V13.toHttpHeaderValue());
        l32.E1(request, 0L);
        return channel.H(request, promise);
    }

    /**
     * Kept as a deprecated wrapper that sends the same request and discards the returned su1.
     */
    @Deprecated
    public static void handshakeLegacy(ou1 channel) {
        handshake(channel);
    }

    /**
     * Maps the header value to a handshaker type: version 13 to r62, 8 to q62, 7 to p62, any other
     * value to null, and a missing header to o62, which is built without the extension flag.
     */
    public n62 newHandshaker(t32 httpRequest) {
        String str = httpRequest.h().j0("Sec-WebSocket-Version");
        if (str != null) {
            if (str.equals(WebSocketVersion.V13.toHttpHeaderValue())) {
                return new r62(this.url, this.subprotocols, this.allowExtensions, this.maxFramePayloadLength);
            }
            if (str.equals(WebSocketVersion.V08.toHttpHeaderValue())) {
                return new q62(this.url, this.subprotocols, this.allowExtensions, this.maxFramePayloadLength);
            }
            if (str.equals(WebSocketVersion.V07.toHttpHeaderValue())) {
                return new p62(this.url, this.subprotocols, this.allowExtensions, this.maxFramePayloadLength);
            }
            // A version value that is present but not recognised yields null, so callers must
            // handle a null handshaker.
            return null;
        }
        return new o62(this.url, this.subprotocols, this.maxFramePayloadLength);
    }

    public WebSocketHandshakerFactory2(String url, String subprotocol, boolean allowExtensions, int maxFramePayload) {
        this.url = url;
        this.subprotocols = subprotocol;
        this.allowExtensions = allowExtensions;
        this.maxFramePayloadLength = maxFramePayload;
    }
}
