/*
 * Picks a WebSocketHandshaker implementation by protocol version. create fixes the maximum frame
 * payload at 64 KiB and delegates to createWithVersion. createWithVersion checks V13, V08, V07 and
 * V00 in turn and throws WebSocketHandshakeException for any other version.
 */
package unnamed;

import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.URI;

public final class WebSocketHandshakerFactory {
    private WebSocketHandshakerFactory() {
    }

    /**
     * Creates a {@link WebSocketHandshaker} with a maximum frame payload length of 64 KiB.
     */
    public static WebSocketHandshaker create(URI webSocketURL, WebSocketVersion version, String subprotocol,
                                             boolean allowExtensions, Trailers trailers) {
        // 64 * 1024 is 65536 bytes.
        return createWithVersion(webSocketURL, version, subprotocol, allowExtensions,
                trailers, 64 * 1024);
    }

    /**
     * Creates a {@link WebSocketHandshaker} for the given version.
     *
     * @param maxFramePayloadLength Maximum allowable frame payload length.
     */
    public static WebSocketHandshaker createWithVersion(URI webSocketURL, WebSocketVersion version, String subprotocol,
                                                        boolean allowExtensions,
                                                        Trailers trailers, int maxFramePayloadLength) {
        // Each branch passes the matched version constant to the handshaker it builds.
        if (version == WebSocketVersion.V13) {
            return new WebSocket13Handshaker(
                    webSocketURL, WebSocketVersion.V13, subprotocol, allowExtensions,
                            trailers, maxFramePayloadLength);
        }
        if (version == WebSocketVersion.V08) {
            return new WebSocket08Handshaker(
                    webSocketURL, WebSocketVersion.V08, subprotocol, allowExtensions,
                    trailers, maxFramePayloadLength);
        }
        if (version == WebSocketVersion.V07) {
            return new WebSocket07Handshaker(
                    webSocketURL, WebSocketVersion.V07, subprotocol, allowExtensions,
                    trailers, maxFramePayloadLength);
        }
        // The V00 handshaker takes no allowExtensions argument, so that flag is dropped for this
        // version.
        if (version == WebSocketVersion.V00) {
            return new WebSocket00Handshaker(
                    webSocketURL, WebSocketVersion.V00, subprotocol,
                    trailers, maxFramePayloadLength);
        }
        // A null version matches no branch and ends here, giving the message "Protocol version
        // null not supported."
        throw new WebSocketHandshakeException("Protocol version " + version + " not supported.");
    }
}
