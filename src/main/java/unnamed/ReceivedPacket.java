package unnamed;

/** One message received on a socket. */
public class ReceivedPacket {
    private final String message;

    public ReceivedPacket(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
