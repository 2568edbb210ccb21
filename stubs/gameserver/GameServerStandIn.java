/*
 * Stand-in for the cloud game server (the gateway the player's session url names), which is not
 * here. It listens on this machine's loopback, on the port of the system property
 * "gameserver.port" (unset: 18700), or the next multiple of 100 up where that one is taken, and
 * speaks a plain line protocol with the native stand-in (NativeLink): it answers
 * "CONNECT <session url>" with the session's notices and "STARTED", records every line it receives
 * (start, keys, remote keys, gamepad, HID reports, control messages) and can send frames, notices
 * and an exit to the client or drop the link.
 */
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServerStandIn {

    /** Every line received from the clients, oldest first. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    /** The number of sessions that connected so far. */
    public static volatile int connections;
    /** When false, CONNECT is answered with an exit (code 5, "no resource") instead of STARTED. */
    public static volatile boolean acceptSessions = true;

    private static ServerSocket server;
    private static final List<Socket> clients = new CopyOnWriteArrayList<>();

    private GameServerStandIn() {
    }

    /** Starts the stand-in once per process and returns "127.0.0.1:port". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            // The ACC stand-in names this port as port / 100, so it stays a multiple of 100, also
            // where another Robolectric sandbox of this JVM holds the first one.
            int port = Integer.parseInt(System.getProperty("gameserver.port", "18700"));
            while (server == null) {
                try {
                    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                } catch (java.net.BindException e) {
                    if ((port += 100) > 65500) {
                        throw e;
                    }
                }
            }
            Thread accept = new Thread(GameServerStandIn::acceptLoop, "gameserver-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return "127.0.0.1:" + server.getLocalPort();
    }

    public static synchronized void reset() {
        RECEIVED.clear();
        connections = 0;
        acceptSessions = true;
    }

    /** Sends one line to every connected client. */
    public static void sendToAll(String line) {
        for (Socket client : clients) {
            try {
                PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
                out.println(line);
            } catch (IOException e) {
                clients.remove(client);
            }
        }
    }

    /** Closes every client link, as a server that drops the session. */
    public static void dropAll() {
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    /** Waits up to timeoutMs for a received line starting with prefix; returns it or null. */
    public static String await(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (String line : RECEIVED) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread t = new Thread(() -> serve(client), "gameserver-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
            String line;
            while ((line = in.readLine()) != null) {
                RECEIVED.add(line);
                if (line.startsWith("CONNECT ")) {
                    connections++;
                    if (!acceptSessions) {
                        out.println("EXIT 5 no resource");
                        continue;
                    }
                    out.println("NOTICE {\"action\":\"Show\",\"content_code\":\"0x00001024\",\"ext_info\":\"127.0.0.1\"}");
                    out.println("NOTICE {\"action\":\"Show\",\"content_code\":\"0x00001025\",\"ext_info\":\"" + Long.toHexString(1000 + connections) + "\"}");
                    out.println("STARTED");
                } else if (line.equals("PING")) {
                    out.println("PONG");
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(client);
        }
    }
}
