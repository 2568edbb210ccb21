/*
 * Pairs an event code with an optional network message. The 7000 to 7004 constants name the codes,
 * and the one-argument constructor leaves message null for events that carry no payload.
 */
package unnamed;

import cn.egame.terminal.netty.model.NMessage;

public class MessageWrapper
{
    public static final int TYPE_HEARTBEAT = 7000;
    public static final int TYPE_CONNECT = 7001;
    public static final int TYPE_SESSION = 7002;
    public static final int TYPE_ERROR = 7003;
    public static final int TYPE_DISCONNECT = 7004;
    public NMessage message;
    public int code;
    
    public MessageWrapper(final int code) {
        this.code = code;
    }
    
    public MessageWrapper(final int code, final NMessage message) {
        this.code = code;
        this.message = message;
    }
}
