/*
 * Stand-in for the network side of the player's native library (libCloud), which is not here.
 * The JNI classes' native methods are served in tests by Robolectric shadows that call this
 * class: it opens the session url's host:port (the game server stand-in), sends the session's
 * connect and input messages as text lines, and hands the server's answers (started, notices,
 * exit, video frames, a dropped link) to a Listener.
 */
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class NativeLink {

    public interface Listener {
        void onStarted();

        void onNotice(String json);

        void onExit(int code, String text);

        /** The server closed the link without an exit. */
        void onDropped();
    }

    private static Socket socket;
    private static PrintWriter out;
    private static volatile boolean closing;
    private static final ConcurrentLinkedQueue<byte[]> FRAMES = new ConcurrentLinkedQueue<>();

    private NativeLink() {
    }

    /**
     * Connects to the host:port of a session url ("CalteTix://host:port?UserID=..."), sends
     * "CONNECT url" and returns 0; -1 when the url names no address or nothing answers.
     */
    public static synchronized int connect(String sessionUrl, Listener listener) {
        close();
        try {
            String address = sessionUrl.substring(sessionUrl.indexOf("://") + 3);
            int q = address.indexOf('?');
            if (q >= 0) {
                address = address.substring(0, q);
            }
            String host = address.substring(0, address.lastIndexOf(':'));
            int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 3000);
            socket = s;
            out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
            closing = false;
            Thread reader = new Thread(() -> read(s, listener), "native-link");
            reader.setDaemon(true);
            reader.start();
            out.println("CONNECT " + sessionUrl);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Sends one message line; dropped when no link is open. */
    public static synchronized void send(String line) {
        if (out != null) {
            out.println(line);
        }
    }

    public static synchronized boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    public static synchronized void close() {
        closing = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        FRAMES.clear();
    }

    /** The next received video frame, or null. */
    public static byte[] pollFrame() {
        return FRAMES.poll();
    }

    private static void read(Socket s, Listener listener) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.equals("STARTED")) {
                    listener.onStarted();
                } else if (line.startsWith("NOTICE ")) {
                    listener.onNotice(line.substring(7));
                } else if (line.startsWith("FRAME ")) {
                    FRAMES.add(Base64.getDecoder().decode(line.substring(6)));
                } else if (line.startsWith("EXIT ")) {
                    String[] parts = line.split(" ", 3);
                    listener.onExit(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
                    return;
                }
            }
        } catch (IOException ignored) {
        }
        if (!closing) {
            listener.onDropped();
        }
    }
}
