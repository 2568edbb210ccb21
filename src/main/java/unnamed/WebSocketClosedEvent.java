package unnamed;

/**
 * Posted when the session's websocket was closed by the server (token no longer valid).
 */
public class WebSocketClosedEvent extends BaseEvent {
}
