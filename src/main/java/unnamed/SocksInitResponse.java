package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.socks.SocksAuthScheme;
import io.netty.handler.codec.socks.SocksResponseType;

/**
 * A SOCKS init response.
 */
public final class SocksInitResponse extends SocksResponse {

    private final SocksAuthScheme authScheme;

    /**
     * Constructs a init response
     *
     * @param authScheme the authentication scheme, must not be null
     */
    public SocksInitResponse(SocksAuthScheme authScheme) {
        super(SocksResponseType.INIT);
        // Rejected here so that encode() and getAuthScheme() never see a null scheme.
        if (authScheme == null) {
            throw new NullPointerException("authScheme");
        }
        this.authScheme = authScheme;
    }

    /**
     * Returns the {@link io.netty.handler.codec.socks.SocksAuthScheme} of this init response
     *
     * @return the {@link io.netty.handler.codec.socks.SocksAuthScheme}
     */
    public SocksAuthScheme getAuthScheme() {
        return authScheme;
    }

    @Override
    public void encode(ByteBuf byteBuf) {
        // Encoded form is two bytes: the protocol version, then the selected auth scheme's byte.
        byteBuf.writeByte(getVersion().byteValue());
        byteBuf.writeByte(authScheme.byteValue());
    }
}
