package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** One message queued for sending on a socket, numbered in sending order. */
public class SocketPacket {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    private final String message;

    public SocketPacket(String message) {
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
