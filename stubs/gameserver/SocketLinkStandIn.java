/*
 * Stand-in for the server end of the app's socket link (the WebSocket that SocketService keeps
 * open), which is not here. It listens on this machine's loopback on the port of the system
 * property "socketlink.port" (0 or unset: a free port), records the texts it receives and lets a
 * run push texts (NMessage JSON) to the connected clients or drop them.
 */
package gameserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SocketLinkStandIn extends WebSocketServer {

    /** Texts received from the clients, oldest first. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private static SocketLinkStandIn instance;
    private final CountDownLatch started = new CountDownLatch(1);

    private SocketLinkStandIn(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts the stand-in once per process and returns its port. */
    public static synchronized int launch() throws InterruptedException {
        if (instance == null) {
            instance = new SocketLinkStandIn(Integer.parseInt(System.getProperty("socketlink.port", "0")));
            instance.start();
            instance.started.await(5, TimeUnit.SECONDS);
        }
        return instance.getPort();
    }

    /** The number of clients connected now. */
    public static int clients() {
        return instance == null ? 0 : instance.getConnections().size();
    }

    /** Sends a text to every connected client. */
    public static void push(String text) {
        instance.broadcast(text);
    }

    /** Closes every client link. */
    public static void dropAll() {
        for (WebSocket client : instance.getConnections()) {
            client.closeConnection(1006, "dropped");
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        RECEIVED.add(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
