package unnamed;

import io.netty.handler.codec.socks.SocksMessageType;
import io.netty.handler.codec.socks.SocksResponseType;

/**
 * An abstract SOCKS message which is sent by the server to the client
 */
public abstract class SocksResponse extends SocksMessage {
    private final SocksResponseType responseType;

    /**
     * The type is always RESPONSE. A null responseType throws NullPointerException here, so
     * getResponseType never returns null.
     */
    public SocksResponse(SocksResponseType responseType) {
        super(SocksMessageType.RESPONSE);
        if (responseType == null) {
            throw new NullPointerException("responseType");
        }
        this.responseType = responseType;
    }

    /**
     * Returns the {@link SocksResponseType} of this {@link SocksResponse}
     *
     * @return The {@link SocksResponseType} of this {@link SocksResponse}
     */
    public SocksResponseType getResponseType() {
        return responseType;
    }
}
