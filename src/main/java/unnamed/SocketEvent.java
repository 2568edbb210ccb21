package unnamed;

/**
 * An event of the socket link posted on the event bus: the signal (5001 closed, 5003 send a ping,
 * 5004/5006 reconnect, 5100 a server text, 5101 close frame, 5102 pong) and the text if any.
 */
public class SocketEvent {
    public int signal;
    public String message;

    public SocketEvent(int signal, String message) {
        this.signal = signal;
        this.message = message;
    }
}
