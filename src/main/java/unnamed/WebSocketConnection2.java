/*
 * Declares a websocket protocol handler: it copies itself, matches protocol and extension strings,
 * names its protocol and resource descriptor, sends, checks and processes frames, and resets.
 * checkFrame signals bad data with InvalidDataException.
 */
package unnamed;

public interface WebSocketConnection2 {
    WebSocketConnection2 createCopy();

    void sendFrame(org.java_websocket.framing.Framedata framedata);

    boolean acceptsProtocol(String protocolString);

    String getResourceDescriptor();

    boolean acceptsExtension(String extensionString);

    String getProtocolName();

    void processFrame(org.java_websocket.framing.Framedata frame);

    void reset();

    void checkFrame(org.java_websocket.framing.Framedata frame) throws org.java_websocket.exceptions.InvalidDataException;

    @Override
    String toString();
}
