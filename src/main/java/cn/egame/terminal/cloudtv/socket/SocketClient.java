/*
 * Each connect runs one reader thread that owns the whole life of its socket: it connects, reports
 * onConnected, starts the heartbeat thread, reads until the stream ends or fails, then tears down
 * and reports onDisconnected. Sends go through a single-thread executor, and both the sender and
 * the heartbeat thread write through one synchronized method, so encoded messages never interleave
 * on the stream. The socket field doubles as the guard against a second connect, while connected
 * tells senders whether writing is allowed.
 */
package cn.egame.terminal.cloudtv.socket;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ConnectionListener;
import unnamed.PacketDecoder;
import unnamed.ReceivedPacket;
import unnamed.ResponseListener;
import unnamed.SendProgressListener;
import unnamed.ServerAddress;
import unnamed.SocketOptions;
import unnamed.SocketPacket;

/**
 * A text-message link over TCP: connects to the address on a worker thread, frames messages with
 * the {@link PacketDecoder}, sends the options' heartbeat every interval and drops the link when
 * nothing arrives within the alive timeout. A received message equal to the options' reply data
 * is a heartbeat answer. Listeners are called on the main thread.
 */
public class SocketClient {
    private final ServerAddress address;
    private final SocketOptions options = new SocketOptions();
    private final PacketDecoder packetDecoder = new PacketDecoder();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<ResponseListener> responseListeners = new CopyOnWriteArrayList<>();
    private final List<SendProgressListener> sendListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One thread, so queued messages go out in the order sendString was called.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Set as soon as connect starts and cleared only by teardown, so it is non-null while
     * connecting too.
     */
    private volatile Socket socket;
    private volatile boolean connected;
    /**
     * Written by the reader thread and read by the heartbeat thread, hence volatile.
     */
    private volatile long lastReceived;

    public SocketClient(ServerAddress address) {
        this.address = address;
    }

    public SocketOptions getSocketOptions() {
        return options;
    }

    public PacketDecoder getPacketDecoder() {
        return packetDecoder;
    }

    public void registerConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerResponseListener(ResponseListener listener) {
        responseListeners.add(listener);
    }

    public void registerSendProgressListener(SendProgressListener listener) {
        sendListeners.add(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        // A call while a link is being made or is up does nothing; connect again only after
        // onDisconnected.
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        // Assigned before the thread starts, so a second call made right away already sees it.
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connect timeout is 10 s; on failure the catch falls through to teardown, so
                    // listeners get onDisconnected with no onConnected before it.
                    s.connect(new InetSocketAddress(address.getHost(), address.getPort()), 10000);
                    connected = true;
                    // Reset here so the alive timeout counts from the moment of connecting, not
                    // from zero.
                    lastReceived = System.currentTimeMillis();
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            for (ConnectionListener l : connectionListeners) {
                                l.onConnected(SocketClient.this);
                            }
                        }
                    });
                    // Started before reading because read blocks this thread until the link ends.
                    startHeartBeat(s);
                    read(s);
                } catch (IOException e) {
                    // the link is gone; listeners hear it below
                }
                closed(s);
            }
        }, "SocketClient").start();
    }

    public void disconnect() {
        Socket s = socket;
        // Only closes; the blocked read then fails, and the reader thread runs the teardown and
        // notifies listeners.
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Queues the message for sending; false when the link is down. */
    public boolean sendString(final String message) {
        // Read once so the queued task writes to this socket even if the field changes before it
        // runs.
        final Socket s = socket;
        if (!connected || s == null) {
            return false;
        }
        final SocketPacket packet = new SocketPacket(message);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                notifySend(packet, 0);
                try {
                    write(s, packet.getMessage());
                    notifySend(packet, 1);
                } catch (IOException e) {
                    notifySend(packet, -1);
                }
            }
        });
        // True means queued, not delivered; a failed write is reported later through
        // onSendPacketCancel.
        return true;
    }

    private synchronized void write(Socket s, String message) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(packetDecoder.encode(message));
        out.flush();
    }

    private void read(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        // At least 256 bytes: a decoder size of 64 still reads into 256.
        byte[] buffer = new byte[Math.max(packetDecoder.getBufferSize(), 256)];
        int n;
        while ((n = in.read(buffer)) != -1) {
            // Any bytes, even part of a frame, keep the link alive.
            lastReceived = System.currentTimeMillis();
            // One read may yield no complete message or several.
            for (final ReceivedPacket packet : packetDecoder.decode(buffer, n)) {
                final boolean heartBeat = packet.getMessage().equals(options.getReplyData());
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (ResponseListener l : responseListeners) {
                            // Heartbeat answers reach only onHeartBeat; other messages go to
                            // response and connection listeners alike.
                            if (heartBeat) {
                                l.onHeartBeat(SocketClient.this);
                            } else {
                                l.onResponse(SocketClient.this, packet);
                            }
                        }
                        if (!heartBeat) {
                            for (ConnectionListener l : connectionListeners) {
                                l.onResponse(SocketClient.this, packet);
                            }
                        }
                    }
                });
            }
        }
    }

    private void startHeartBeat(final Socket s) {
        // With no interval no heartbeat thread runs, so the alive timeout is never checked either.
        if (options.getHeartBeatInterval() <= 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops once teardown has cleared the field or the socket is closed.
                while (socket == s && !s.isClosed()) {
                    try {
                        Thread.sleep(options.getHeartBeatInterval());
                        // Checked only after each sleep: with interval 5000 and timeout 15000 a
                        // silent link is dropped between 15 and 20 s after the last byte. Closing
                        // makes the reader fail and do the teardown.
                        if (options.getAliveTimeout() > 0
                                && System.currentTimeMillis() - lastReceived > options.getAliveTimeout()) {
                            s.close();
                            return;
                        }
                        // Null heartbeat data leaves only the timeout check.
                        if (options.getHeartBeatData() != null) {
                            write(s, options.getHeartBeatData());
                        }
                    } catch (InterruptedException | IOException e) {
                        // A failed write ends only this thread; teardown stays with the reader
                        // thread.
                        return;
                    }
                }
            }
        }, "SocketClient-heartbeat").start();
    }

    private void closed(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
        // Cleared only while the field still holds this socket, so a newer one is left alone.
        if (socket == s) {
            socket = null;
        }
        connected = false;
        onMain(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener l : connectionListeners) {
                    l.onDisconnected(SocketClient.this);
                }
            }
        });
    }

    /** progress 0 = begin, 1 = end, -1 = cancelled. */
    private void notifySend(final SocketPacket packet, final float progress) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (SendProgressListener l : sendListeners) {
                    // Progress 1 makes each listener get both onSendPacketProgress and
                    // onSendPacketEnd, in that order.
                    if (progress == 0) {
                        l.onSendPacketBegin(SocketClient.this, packet);
                    } else if (progress < 0) {
                        l.onSendPacketCancel(SocketClient.this, packet);
                    } else {
                        l.onSendPacketProgress(SocketClient.this, packet, progress);
                        l.onSendPacketEnd(SocketClient.this, packet);
                    }
                }
            }
        });
    }

    private void onMain(Runnable r) {
        // All listener calls are posted to the main looper, so they run there in the order posted.
        main.post(r);
    }
}
