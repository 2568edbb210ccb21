/*
 * Stand-in for the game session's access (ACC) server, which is not here: a websocket server on
 * this machine's loopback, on the port of the system property "accserver.port" (unset: 18600), which
 * the area apply answer in stubs/data/queue.example/union/apply names. It takes the session protocol's requests (unnamed.ProtoMessages.GameRequest) and answers
 * each with the reply the client waits for (cmdId = command + 1), and pushes the game status
 * notices: queuing while "queueRounds" rank polls remain, then the allocation, which names the
 * stream server (GameServerStandIn) by address and port / 100.
 */
package gameserver;

import com.google.protobuf.nano.MessageNano;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ProtoMessages;

public final class AccServerStandIn extends WebSocketServer {

    /** The commands received, oldest first. */
    public static final List<Integer> RECEIVED = new CopyOnWriteArrayList<>();
    /** Rank polls answered as still queued before the allocation is pushed. */
    public static volatile int queueRounds;
    /** When false, launch requests are answered with an error code. */
    public static volatile boolean acceptLaunch = true;

    private static final String OWNER = AccServerStandIn.class.getName() + ".stop";
    private static AccServerStandIn server;
    private static Runnable stopper;
    private static volatile int lsPort;
    private int queueLeft;

    private AccServerStandIn(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /**
     * Starts the stand-in (and the stream server) and returns its port. The port is fixed (the area
     * apply answer names it), so the stand-in of another Robolectric sandbox of this JVM, which
     * holds it, is stopped first: the last test class to start it owns it.
     */
    public static synchronized int startServer() throws IOException, InterruptedException {
        Object owner = System.getProperties().get(OWNER);
        if (server == null || owner != stopper) {
            if (owner instanceof Runnable) {
                ((Runnable) owner).run();
            }
            // The allocation names the stream server's port as weight * 100, so its port must be a
            // multiple of 100.
            if (System.getProperty("gameserver.port") == null) {
                System.setProperty("gameserver.port", "18700");
            }
            String ls = GameServerStandIn.start();
            lsPort = Integer.parseInt(ls.substring(ls.indexOf(':') + 1));
            server = new AccServerStandIn(Integer.parseInt(System.getProperty("accserver.port", "18600")));
            server.start();
            for (int i = 0; i < 500 && !server.started; i++) {
                Thread.sleep(10);
            }
            AccServerStandIn running = server;
            stopper = () -> {
                try {
                    running.stop(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            };
            System.getProperties().put(OWNER, stopper);
        }
        return server.getPort();
    }

    public static synchronized void reset() {
        RECEIVED.clear();
        queueRounds = 0;
        acceptLaunch = true;
    }

    /** Closes every client link, as a server that drops the session. */
    public static void dropAll() {
        if (server != null) {
            for (WebSocket conn : server.getConnections()) {
                conn.close(1000, "token invalid");
            }
        }
    }

    private volatile boolean started;

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] data = new byte[message.remaining()];
        message.get(data);
        ProtoMessages.GameRequest request;
        try {
            request = ProtoMessages.GameRequest.parseFrom(data);
        } catch (IOException e) {
            return;
        }
        RECEIVED.add(request.command);
        switch (request.command) {
            case 7: {
                ProtoMessages.LaunchGameResponse r = new ProtoMessages.LaunchGameResponse();
                r.flowId = "standin-flow";
                if (!acceptLaunch) {
                    r.header.errCode = 1;
                    r.status.code = 1;
                }
                reply(conn, 8, r);
                if (acceptLaunch) {
                    queueLeft = queueRounds;
                    if (queueLeft > 0) {
                        notice(conn, 2);
                    } else {
                        notice(conn, 1);
                    }
                }
                break;
            }
            case 21: {
                ProtoMessages.LaunchRankResponse r = new ProtoMessages.LaunchRankResponse();
                r.rank = Math.max(queueLeft, 0);
                r.total = queueRounds;
                r.pollPeriod = 1;
                r.estimatedWaitTime = queueLeft * 10;
                reply(conn, 22, r);
                if (queueLeft > 0 && --queueLeft == 0) {
                    notice(conn, 1);
                }
                break;
            }
            case 31:
                reply(conn, 32, new ProtoMessages.RelaunchGameResponse());
                notice(conn, 1);
                break;
            case 33: {
                ProtoMessages.AllocVPadResponse r = new ProtoMessages.AllocVPadResponse();
                r.vPadId = 1;
                r.padInfo = new ProtoMessages.VPadInfo();
                ProtoMessages.SlotInfo slot = new ProtoMessages.SlotInfo();
                slot.vPadId = 1;
                slot.uuid = "standin-pad";
                r.payload.slots = new ProtoMessages.SlotInfo[]{slot};
                reply(conn, 34, r);
                break;
            }
            case 45:
                reply(conn, 46, new ProtoMessages.SummaryResponse());
                break;
            default:
                // Exit (9), hello (5), free (35), stream status (37), recycle (43): a plain answer.
                reply(conn, request.command + 1, new ProtoMessages.Response());
                break;
        }
    }

    private static void reply(WebSocket conn, int cmdId, MessageNano body) {
        ProtoMessages.ReplyRequest reply = new ProtoMessages.ReplyRequest();
        reply.cmdId = cmdId;
        reply.payload = MessageNano.toByteArray(body);
        conn.send(MessageNano.toByteArray(reply));
    }

    /** Game status notice (cmd 17): 2 queuing, 1 allocated on the stream server. */
    private void notice(WebSocket conn, int status) {
        ProtoMessages.StreamNotice n = new ProtoMessages.StreamNotice();
        n.status = status;
        n.rank = queueLeft;
        n.total = queueRounds;
        if (status == 1) {
            ProtoMessages.ServerInfo info = new ProtoMessages.ServerInfo();
            info.serverType = 1;
            info.ipv4Address = "127.0.0.1";
            // The client stores the port as weight * 100.
            info.ipv4Weight = lsPort / 100;
            info.lsToken = "standin-ls-token";
            info.gameToken = "standin-game-token";
            n.serverInfo = info;
        }
        reply(conn, 17, n);
    }
}
