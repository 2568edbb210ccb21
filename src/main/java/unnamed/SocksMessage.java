package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.socks.SocksMessageType;
import io.netty.handler.codec.socks.SocksProtocolVersion;

/**
 * An socks message
 */
public abstract class SocksMessage {
    /**
     * The version is fixed to SOCKS5 for every message, and subclasses cannot change it.
     */
    private final SocksProtocolVersion version = SocksProtocolVersion.SOCKS5;
    private final SocksMessageType type;

    /**
     * A null type is rejected here, so getType never returns null.
     */
    public SocksMessage(SocksMessageType type) {
        if (type == null) {
            throw new NullPointerException("type");
        }

        this.type = type;
    }

    /**
     * Returns the {@link SocksProtocolVersion} of this {@link SocksMessage}
     *
     * @return The {@link SocksProtocolVersion} of this {@link SocksMessage}
     */
    public SocksProtocolVersion getVersion() {
        return version;
    }

    /**
     * Returns the {@link SocksMessageType} of this {@link SocksMessage}
     *
     * @return The {@link SocksMessageType} of this {@link SocksMessage}
     */
    public SocksMessageType getType() {
        return type;
    }

    /**
     * Encodes this {@link SocksMessage} into the specified buffer.
     *
     * @param byteBuf the byteBuf to encode to.
     */
    @Deprecated
    public abstract void encode(ByteBuf byteBuf);
}
