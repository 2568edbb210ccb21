package unnamed;

import io.netty.handler.codec.socks.SocksMessageType;
import io.netty.handler.codec.socks.SocksRequestType;

/**
 * A SOCKS request message.
 */
public abstract class SocksRequestMessage extends SocksMessage {

    private final SocksRequestType requestType;

    /**
     * Constructs the SocksRequestMessage
     *
     * @param requestType Type of {@link SocksRequestType}
     */
    public SocksRequestMessage(SocksRequestType requestType) {
        // The message type is always REQUEST for this class.
        super(SocksMessageType.REQUEST);
        // Rejecting null here means getRequestType() never returns null.
        if (requestType == null) {
            throw new NullPointerException("requestType");
        }
        this.requestType = requestType;
    }

    /**
     * @return request type of SocksRequestMessage
     */
    public SocksRequestType getRequestType() {
        return requestType;
    }
}
