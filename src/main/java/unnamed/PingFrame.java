/*
 * A WebSocket control frame built with the PING opcode and nothing more.
 */
package unnamed;

import org.java_websocket.framing.ControlFrame;

public class PingFrame extends ControlFrame{

    public PingFrame() {
        super(org.java_websocket.enums.Opcode.PING);
    }

}
