/*
 * Manages one stream link per process to the server that CoreData names. startConnection opens a
 * socket on a daemon reader thread, sends CONNECT with the token and passes each received line to
 * onLine, which acts on the main thread. ControlChannel lines are written through one shared
 * single-thread executor. The socket and out fields mark whether a link exists and are cleared
 * together in closeSocket. pause drops outgoing lines until recover, and release or clear also
 * drop the surface and callbacks.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stream link to the allocated server (the host and port the allocation gave, see CoreData):
 * a line protocol in which the client opens the session with "CONNECT <token>", the server answers
 * "STARTED" when the stream is ready to render ("EXIT <code> <msg>" when it ends), and every input
 * or control message goes out as one line through the ControlChannel.
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private static ConnectionManager instance;
    /**
     * Static, so every manager queues onto the same thread, and lines are written in the order
     * they were queued even across clear and a new instance.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ControlChannel channel = new ControlChannel();
    /**
     * Written by the reader thread and by callers, so it is volatile, like the writer and flags
     * below.
     */
    private volatile Socket socket;
    private volatile PrintWriter out;
    private volatile boolean streamActive = true;
    private volatile boolean paused;
    private SurfaceView surface;
    private RestartCallback inputListener;
    private PrintScreenCallback screenshotCallback;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    /** Closes the link and forgets the manager. */
    public static synchronized void clear() {
        // release runs first, then the field is nulled, so the next getInstance builds a fresh
        // manager.
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /** Sends input and control messages on the stream link. */
    public class ControlChannel {
        private void line(final String text) {
            // The writer is read once. Lines sent before the link is up or while paused are
            // dropped, not queued. A line queued just before the socket closes is still written to
            // the old writer, whose println reports no IOException.
            final PrintWriter writer = out;
            if (writer == null || paused) {
                return;
            }
            SENDER.execute(new Runnable() {
                @Override
                public void run() {
                    writer.println(text);
                }
            });
        }

        private String hex(byte[] data) {
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                // Each byte becomes two lowercase hex digits, and & 0xff maps signed bytes to
                // 0–255. For example, {0x0A, (byte) 0xFF} gives "0aff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }

        public void sendBytes(byte[] data) {
            // Null data sends nothing; an empty array sends "DATA " with nothing after it.
            if (data != null) {
                line("DATA " + hex(data));
            }
        }

        public void send(byte[] data) {
            sendBytes(data);
        }

        public void sendRaw(byte[] data) {
            sendBytes(data);
        }

        public void sendState(short state, short value) {
            // Numbers are written in decimal, separated by spaces, as in every command below.
            line("STATE " + state + " " + value);
        }

        /** action 3 presses the key, 4 releases it. */
        public void sendKey(short keyCode, byte action, byte modifiers) {
            // byte and short are signed, so a modifiers value of (byte) 0x80 is written as -128.
            line("KEY " + keyCode + " " + action + " " + modifiers);
        }

        public void sendKeyCode(short keyCode, byte action, byte modifiers) {
            sendKey(keyCode, action, modifiers);
        }

        public void pressButton(byte button) {
            line("MOUSE_DOWN " + button);
        }

        public void releaseButton(byte button) {
            line("MOUSE_UP " + button);
        }

        public void sendKeyDown(byte button) {
            pressButton(button);
        }

        public void sendKeyUp(byte button) {
            releaseButton(button);
        }

        public void moveAbsolute(short x, short y) {
            line("MOUSE_ABS " + x + " " + y);
        }

        public void moveRelative(short dx, short dy) {
            line("MOUSE_REL " + dx + " " + dy);
        }

        public void sendWheel(byte amount) {
            line("WHEEL " + amount);
        }

        public void sendAxisTap(byte direction) {
            line("AXIS " + direction);
        }

        public void sendStick(short x, short y) {
            line("STICK " + x + " " + y);
        }

        public void sendPadState(short padCount, short pad, short buttons, byte leftTrigger, byte rightTrigger,
                                 short lx, short ly, short rx, short ry) {
            // The nine values go out in this fixed order on one line.
            line("PAD " + padCount + " " + pad + " " + buttons + " " + leftTrigger + " " + rightTrigger
                    + " " + lx + " " + ly + " " + rx + " " + ry);
        }
    }

    public ControlChannel getControlChannel() {
        return channel;
    }

    public ControlChannel getChannel() {
        return channel;
    }

    public ControlChannel getConnection() {
        return channel;
    }

    public void bindSurface(SurfaceView view) {
        surface = view;
    }

    public void setInputListener(RestartCallback callback) {
        inputListener = callback;
    }

    public void setStreamActive(boolean active) {
        streamActive = active;
        // Sends state 1 when active and -1 when not, with value 0. The flag changes even if the
        // line is dropped because there is no link or the link is paused.
        channel.sendState((short) (active ? 1 : -1), (short) 0);
    }

    public void requestScreenshot(PrintScreenCallback callback) {
        // Only one callback is held, so a second request before the reply replaces the first, and
        // the reply goes to whichever callback is current.
        screenshotCallback = callback;
        channel.line("SCREENSHOT");
    }

    /** Opens the link to the allocated server unless it is open. */
    public synchronized void startConnection() {
        // An existing socket, even one still connecting, stops a second link from being opened.
        if (socket != null) {
            return;
        }
        final CoreData coreData = AppConfig.getInstance().getCoreData();
        final String host = coreData.getLsHost();
        final int port = coreData.getLsPort();
        final String token = coreData.getLsToken();
        // Without a host or a positive port nothing is opened and socket stays null, so a later
        // call can try again.
        if (host == null || host.isEmpty() || port <= 0) {
            Logger3.log(6, TAG, "no stream server allocated, not connecting");
            return;
        }
        final Socket s = new Socket();
        // Set before connecting so that stopConnection can close the socket while the reader is
        // blocked in connect or readLine, which then throws.
        socket = s;
        paused = false;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean exited = false;
                try {
                    // The connect times out after 5000 ms.
                    s.connect(new InetSocketAddress(host, port), 5000);
                    // Auto-flush sends each println at once. out is set only after the connect
                    // succeeds, so earlier control lines are dropped.
                    PrintWriter writer = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
                    out = writer;
                    writer.println("CONNECT " + token);
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // An EXIT line already makes onLine notify the end of the stream, so this
                        // flag keeps the code below from notifying a second time.
                        if (line.startsWith("EXIT")) {
                            exited = true;
                        }
                        onLine(line);
                    }
                } catch (IOException e) {
                    Logger3.log(6, TAG, "stream link " + host + ":" + port + " failed: " + e.getMessage());
                }
                // A drop is reported only if this socket is still current and no EXIT came. For
                // example, stopConnection first sets socket to null, then readLine throws; because
                // socket != s, nothing is reported.
                boolean dropped = socket == s && !exited;
                closeSocket(s);
                if (dropped) {
                    // The server ended the link.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ListenerHub.getInstance().notifyEndStream();
                        }
                    });
                }
            }
        }, "stream-link");
        // A daemon thread, so the reader does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    private void onLine(final String line) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, which is also where the screenshot callback is cleared
                // and where both listeners are read. STARTED marks the stream ready and fires both
                // render-ready notifications.
                if (line.equals("STARTED")) {
                    AppConfig.getInstance().getCoreData().setLsReady(true);
                    ListenerHub.getInstance().notifyRenderReady();
                    ListenerHub.getInstance().notifyRenderReady2();
                } else if (line.startsWith("EXIT")) {
                    ListenerHub.getInstance().notifyEndStream();
                } else if (line.startsWith("SCREENSHOT ") && screenshotCallback != null) {
                    // "SCREENSHOT ... OK" is success. Any other SCREENSHOT line passes the rest of
                    // the text to onError; for example, "SCREENSHOT timeout" gives "timeout". The
                    // callback is used for one reply only.
                    if (line.endsWith(" OK")) {
                        screenshotCallback.onSuccess();
                    } else {
                        screenshotCallback.onError(line.substring("SCREENSHOT ".length()));
                    }
                    screenshotCallback = null;
                } else if (line.startsWith("RESTARTED") && inputListener != null) {
                    // Unlike the screenshot callback, the listener is kept and hears every
                    // RESTARTED line.
                    inputListener.onSuccess();
                }
            }
        });
    }

    /**
     * Synchronized with startConnection so that clearing and opening do not interleave. The fields
     * are cleared only when s is still current, so an old reader finishing leaves a newer link
     * untouched; s is closed in every case.
     */
    private synchronized void closeSocket(Socket s) {
        if (socket == s) {
            socket = null;
            out = null;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    public void stopConnection() {
        // Read once, because the reader thread may null the field at the same time.
        Socket s = socket;
        if (s != null) {
            closeSocket(s);
        }
    }

    public void resetConnection() {
        // Closing clears socket, so startConnection then opens a new link with the current
        // CoreData values.
        stopConnection();
        startConnection();
    }

    public void reconnect() {
        resetConnection();
    }

    public void recover() {
        paused = false;
        // Resumes sending, and opens a link only when none exists.
        if (socket == null) {
            startConnection();
        }
    }

    /** Holds input until recover. */
    public void pause() {
        paused = true;
    }

    public void reset() {
        // Closes the link and resets both flags, but keeps the surface and callbacks, which only
        // release drops.
        stopConnection();
        paused = false;
        streamActive = true;
    }

    public void release() {
        // Unlike reset, this leaves paused as it was.
        stopConnection();
        surface = null;
        inputListener = null;
        screenshotCallback = null;
    }
}
