/*
 * Drives one streaming session from launch to teardown. start() resets per-session flags,
 * registers for ReconnectEvent, creates the watchdog and connect-fail timer, and resolves the
 * server domain off the main thread. connect() then has GameLaunchController launch the game, and
 * on success a CONNECT op is queued. Connect and disconnect ops go through static pendingOp and
 * run on a single static worker thread guarded by opLock, which tears down a connected stream
 * before acting. Connection callbacks update connectState, the watchdog, the timer and
 * StreamCallback; watchdog retries, ACK timeouts and ReconnectEvent lead back into reconnect().
 * stop() clears started, releases the helpers and queues DISCONNECT.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.play.binding.video.VideoEventListener;

import java.nio.ByteBuffer;

public class LsStreamController implements VideoEventListener, ConnectionListener {
    /**
     * Receives session milestones; every notification checks for null, so it may be left unset.
     */
    public StreamCallback callback;

    private static String logTag = "LsNetwork";
    /**
     * Static state is shared by every instance. opLock guards pendingOp and moonlightThread in
     * startMoonlightOp and in the worker loop.
     */
    private static Thread moonlightThread;
    /**
     * Tracks whether the underlying stream connection is up. It is set to CONNECTED in
     * onConnectResult and to DISCONNECTED by the worker after teardown.
     */
    private static StreamState streamState = StreamState.IDLE;
    private static PendingOp pendingOp = PendingOp.NONE;
    private static Object opLock = new Object();

    /**
     * Gate for the session: most callbacks return early when this is false, so events that arrive
     * after stop() are ignored.
     */
    private boolean started = false;
    /**
     * Set by a manual reconnect. It is cleared when the next render reports a resume, or on
     * connect failure, termination in run mode 2, or no network; while set, reconnect() refuses.
     */
    public boolean resuming = false;
    /**
     * One-shot flags so first-frame events report once per connection. They are re-armed by
     * start() and by the worker's disconnect.
     */
    public boolean renderPending = true;
    public boolean firstFramePending = true;
    public long connectStartTime = 0;
    /**
     * Moves IDLE → CONNECTING in onStartConnect and → CONNECTED in onConnected. Failure,
     * termination and stop() return it to IDLE. Several paths connect only from IDLE.
     */
    private ConnectState connectState = ConnectState.IDLE;
    private ConnectFailTimer connectTimer;
    private ReconnectController watchdog = null;
    private GameLaunchController connectionManager = new GameLaunchController();

    /**
     * NONE in pendingOp tells the worker there is nothing left to do, and it exits.
     */
    public static enum PendingOp {
        NONE,
        CONNECT,
        DISCONNECT,
    }

    public interface StreamCallback {
        void onConnected();

        void onDisconnected();

        void onFirstFrame();

        void onFirstRender();

        void onConnectFailed();

        void onLaunched(long duration);
    }

    public static enum StreamState {
        IDLE,
        CONNECTED,
        DISCONNECTED,
    }

    /**
     * This controller's own view of the connect attempt, separate from the static StreamState of
     * the stream itself.
     */
    public static enum ConnectState {
        IDLE,
        CONNECTING,
        CONNECTED,
    }

    @Override
    public void onVideoFrameEvent(VoipVideoEvent videoEvent) {
        // Receive and render milestones are reported once each through their pending flags. A
        // stopped video re-arms only the render report, so the next rendered frame reports again.
        switch (videoEvent) {
            case FIRST_VIDEO_FRAME_RECEIVED:
                if (firstFramePending) {
                    firstFramePending = false;
                    TimelineLogger.log("LS: receive first frame:" + ReportCode.CODE_RENDER_SUCC.reportCode());
                    onFirstFrameReceived();
                }
                break;
            case FIRST_VIDEO_FRAME_RENDERED:
                if (renderPending) {
                    renderPending = false;
                    onFirstFrameRendered();
                }
                break;
            case FIRST_VIDEO_FRAME_STOPPED:
                renderPending = true;
                break;
        }
    }

    /**
     * started is cleared before the disconnect is queued, so callbacks raised during teardown
     * return early.
     */
    public void stop() {
        Logger3.d(9, logTag, "API-> stop");
        SdkEventBusImpl.getInstance().unregisterHandler(ReconnectEvent.class, this);

        this.started = false;
        this.connectState = ConnectState.IDLE;
        releaseWatchdog();
        releaseConnectTimer();

        requestDisconnect();
    }

    public void requestDisconnect() {
        startMoonlightOp(PendingOp.DISCONNECT);
    }

    /**
     * Releases the watchdog and nulls the field; ensureWatchdog() then builds a fresh one on the
     * next start().
     */
    public void releaseWatchdog() {
        if (watchdog != null) {
            watchdog.release();
            watchdog = null;
        }
    }

    public void releaseConnectTimer() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ReconnectEvent event) {
        if (isIdle()) {
            reconnect(false);
        }
    }

    public void startPrintScreen(PrintScreenCallback callback) {
        if (connectionManager != null) {
            connectionManager.startPrintScreen(callback);
        }
    }

    public void restartGame(RestartCallback callback) {
        if (connectionManager != null) {
            connectionManager.restartGame(callback);
        }
    }

    /**
     * Arms a 20000 ms timeout keyed "ACK". On expiry it tries a non-manual reconnect and clears
     * the ack-received flag in the network config.
     */
    public void startAckTimer() {
        TimeoutManager.getInstance().addTimeoutOnce("ACK", 20000L, new TimeoutCallback() {
            @Override
            public void onTimeout(String eventType, long parameter) {
                Logger3.d(9, LsStreamController.getTag(), "ack timeout");
                reconnect(false);
                AppConfig.getInstance().getNetworkConfig().setAckReceived(false);
            }
        });
    }

    public void releaseConnection() {
        if (connectionManager != null) {
            connectionManager.cancelLaunchThread();
        }
    }

    public void setCallback(StreamCallback callback) {
        this.callback = callback;
    }

    /**
     * Records when the stream connect began, which onConnected passes to its success report. It
     * then queues CONNECT for the worker.
     */
    public void scheduleConnect() {
        if (!started) {
            return;
        }
        connectStartTime = System.currentTimeMillis();
        startMoonlightOp(PendingOp.CONNECT);
    }

    public void onFirstFrameReceived() {
        if (!started) {
            return;
        }
        Logger3.d(9, logTag, "onRecFrameSuccessed");
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_IPUT_FIRST_FRAME);
        if (callback != null) {
            callback.onFirstFrame();
        }
    }

    /**
     * A pending resume is reported once here. The render report then differs depending on whether
     * the flow is in the reEnterGame state.
     */
    public void onFirstFrameRendered() {
        if (!started) {
            return;
        }
        Logger3.d(9, logTag, "onRecRenderSuccessed");
        if (resuming) {
            resuming = false;
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_RESUME_FRAME_DISPLAY);
        }
        if (GameFlowManager.getInstance().hasState(GameFlowState.reEnterGame)) {
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_RELOCATE_RENDER_SUCC);
        } else {
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_RENDER_SUCC);
        }
        if (callback != null) {
            callback.onFirstRender();
        }
    }

    @Override
    public void onInputCallback() {
        // Forwards input activity as play status 2025 through PlayerEventDispatcher.
        PlayerEventDispatcher.getInstance().dispatchPlayStatus(2025, 0, 0, 0, "input callback");
    }

    @Override
    public void connectionStatusUpdate(int status) {
        Logger3.d(3, logTag, "CB-> connectionStatusUpdate : " + status);
    }

    @Override
    public void onStreamEvent(int type, int desiredState, int currentState, int resolvedState) {
        if (type == 2) {
            StreamMonitor.getInstance().currentCollector().setDesiredState(desiredState);
            StreamMonitor.getInstance().currentCollector().setCurrentState(currentState);
            SdkEventBusImpl.getInstance().post(new NetworkSimulationConfig(desiredState, -1, AppConfig.getInstance().getStreamParams().simulationMode));
            QualityReportManager.getInstance().getReport().setCurrentState(currentState);
        } else if (type == 4) {
            AppConfig.getInstance().getStreamParams().setDesiredState(desiredState);
            AppConfig.getInstance().getStreamParams().setCurrentState(currentState);
        } else if (type == 5) {
            AppConfig.getInstance().getStreamParams().setResolvedState(resolvedState);
        } else if (type == 6) {
            QualityReportManager.getInstance().getReport().recordState(desiredState, 4);
        } else if (type == 7) {
            QualityReportManager.getInstance().getReport().recordState(desiredState, 5);
        }
    }

    @Override
    public void onConnectResult(int i) {
        if (i == 0) {
            setStreamState(StreamState.CONNECTED);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (i == 0) {
                    onConnected();
                } else {
                    onConnectFailed();
                }
            }
        });
    }

    @Override
    public void connectionTerminated(long j) {
        Logger3.d(9, logTag, "CB-> connectionTerminated");
        onConnectionTerminated();
    }

    @Override
    public void connectionStarted() {
        Logger3.d(9, logTag, "CB-> connectionStarted");
        if (AppConfig.getInstance().getViewState().loadingView != null) {
            AppConfig.getInstance().getViewState().loadingView.dismissDelayed(1000);
        }
    }

    @Override
    public void onStatValue(int value) {
        StreamMonitor.getInstance().currentCollector().setStatValue(value);
    }

    @Override
    public void onDataReceived(byte[] data, int length) {
        DataChannelManager.getInstance().getHandler().handleData(data, length);
    }

    @Override
    public void onAckExpected() {
        if (GameFlowManager.getInstance().isPlaying()) {
            startAckTimer();
        }
    }

    @Override
    public void recordEvent(String event, long time) {
        EventTimeRecorder.getInstance().record(event, time);
    }

    @Override
    public void stageStarting(String str) {
        StringBuilder builder = new StringBuilder();
        builder.append("CB-> ");
        builder.append("stageStarting:");
        builder.append(str);
        Logger3.d(3, logTag, builder.toString());
    }

    @Override
    public void stageComplete(String str) {
        StringBuilder builder = new StringBuilder();
        builder.append("CB-> ");
        builder.append("stageComplete:");
        builder.append(str);
        Logger3.d(3, logTag, builder.toString());
    }

    @Override
    public void onControllerFeedback(short s, short s2, short s3) {
    }

    /**
     * Marks CONNECTING before the game launch finishes, so reconnect() refuses while the launch is
     * in flight.
     */
    public void onStartConnect() {
        if (!started) {
            return;
        }
        Logger3.d(9, logTag, "onStartConnect");
        connectState = ConnectState.CONNECTING;
    }

    /**
     * Cancels the connect-fail timer so its failure report is not posted, and tells the watchdog
     * the connection is established.
     */
    public void onConnected() {
        if (!started) {
            return;
        }
        Logger3.d(9, logTag, "onConnected");
        connectState = ConnectState.CONNECTED;
        QualityReportManager.getInstance().getReport().setConnected(true);
        ReportCode code = ReportCode.CODE_START_STREAM_SUCC;
        TimelineLogger.log("LS: connect AVC success:" + code.reportCode());
        if (GameFlowManager.getInstance().hasState(GameFlowState.reEnterGame)) {
            AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_START_STREAM_RELAUNCH_SUCC, "", 0, 0, "", connectStartTime);
        } else {
            AppReportManager.getInstance().postReportWithDetails(code, "", 0, 0, "", connectStartTime);
        }
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        if (watchdog != null) {
            watchdog.onConnectionEstablished();
        }
        if (callback != null) {
            callback.onConnected();
        }
    }

    /**
     * Returning to IDLE lets the watchdog and reconnect paths retry. Starting the timer lets it
     * post CODE_STREAM_TERMINATE_CONNECT_FAILED when it fires.
     */
    public void onConnectFailed() {
        if (!started) {
            return;
        }
        Logger3.d(9, logTag, "onConnectFailed");
        connectState = ConnectState.IDLE;
        if (resuming) {
            resuming = false;
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_STREAM_TERMINATE_RESUME_FAILED);
        }
        if (connectTimer != null) {
            connectTimer.start();
        }
        if (watchdog != null) {
            watchdog.onConnectionLost();
        }
        if (callback != null) {
            callback.onConnectFailed();
        }
    }

    /**
     * Reports the termination, queues DISCONNECT so the worker tears down the stream, and starts
     * the timer and the watchdog's lost handling. It also posts CODE_STREAM_TERMINATE_NO_NETWORK
     * when the network is down.
     */
    public void onConnectionTerminated() {
        if (!started) {
            return;
        }
        Logger3.d(9, logTag, "onDisconnect");
        connectState = ConnectState.IDLE;
        QualityReportManager.getInstance().getReport().setConnected(false);
        if (resuming && BuildUtils.getRunMode() == 2) {
            resuming = false;
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_STREAM_TERMINATE_RESUME_FAILED);
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_STREAM_TERMINATE_NO_NETWORK);
        }
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_STREAM_TERMINATE_ALL);
        requestDisconnect();
        if (connectTimer != null) {
            connectTimer.start();
        }
        if (watchdog != null) {
            watchdog.onConnectionLost();
        }
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    /**
     * Both launch callbacks check started again, because stop() may run while the launch is in
     * progress. Success notifies onLaunched and queues the stream connect; failure goes through
     * onConnectFailed.
     */
    public void connect() {
        onStartConnect();
        connectionManager.launchGame(new GameLaunchController.LaunchCallback() {
            @Override
            public void onLaunchSucceeded(long prepareDuration) {
                if (!isStarted(LsStreamController.this)) {
                    return;
                }
                if (callback != null) {
                    callback.onLaunched(prepareDuration);
                }
                scheduleConnect();
            }

            @Override
            public void onLaunchFailed() {
                if (!isStarted(LsStreamController.this)) {
                    return;
                }
                onConnectFailed();
            }
        });
    }

    public void quitLsGame() {
        Logger3.d(9, logTag, "API-> quitLsGame");
        connectionManager.quitGame();
    }

    /**
     * Waits for any earlier worker to end before resetting the session, so an old op cannot run
     * against the new session's flags.
     */
    public void start() {
        stopMoonlightOp();

        Logger3.d(9, logTag, "API-> start");

        SdkEventBusImpl.getInstance().registerHandler(ReconnectEvent.class, this);
        this.started = true;
        this.connectState = ConnectState.IDLE;
        this.renderPending = true;
        this.firstFramePending = true;
        ensureWatchdog();
        ensureConnectTimer();
        resolveLsAddress();
    }

    /**
     * Without a domain it connects right away if idle. Otherwise a background thread resolves the
     * domain with a 5000 timeout, sets the address family and then connects if still idle.
     */
    private void resolveLsAddress() {
        String domain = LsServerConfig.getInstance().getDomain();
        if (TextUtils.isEmpty(domain)) {
            Logger3.d(9, logTag, "no domain address");
            if (isIdle()) {
                connect();
            }
        } else {
            // Resolve the domain off the main thread and pick the address family to use
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger3.d(9, getTag(), "start ls address parse");
                    boolean allIPv4 = true;
                    boolean hasIPv4 = false;
                    String[] resolvedAddrs = DeviceInfoUtils.resolveHostAddresses(LsServerConfig.getInstance().getDomain(), 5000);
                    if (resolvedAddrs == null || resolvedAddrs.length == 0) {
                        AppConfig.getInstance().getNetworkConfig().setDnsFailed(true);
                        AppConfig.getInstance().getNetworkConfig().setStreamAddress(null, 0);
                    } else {
                        for (int i = 0; i < resolvedAddrs.length; i++) {
                            Logger3.d(9, getTag(), "parse ls address :" + resolvedAddrs[i]);
                            if (!TextUtils.isEmpty(resolvedAddrs[i]) && !"null".equalsIgnoreCase(resolvedAddrs[i])) {
                                Logger3.d(9, getTag(), "parse address: " + resolvedAddrs[i]);
                                String[] ipv4Parts = resolvedAddrs[i].split("\\.");
                                if (ipv4Parts.length == 4) {
                                    hasIPv4 = true;
                                } else {
                                    allIPv4 = false;
                                    AppConfig.getInstance().getNetworkConfig().setIpv4Only(false);
                                }
                            }
                        }
                        // Entries that are empty or "null" are skipped. If every entry is skipped,
                        // both flags keep their start values, so both branches run and the backup
                        // address and port are used in the end.
                        if (allIPv4) {
                            AppConfig.getInstance().getNetworkConfig().setIpv4Only(true);
                            AppConfig.getInstance().getNetworkConfig().setStreamAddress(null, 0);
                        }
                        if (!hasIPv4) {
                            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_STREAM_IPV4_NOT_EXISTS);
                            AppConfig.getInstance().getNetworkConfig().setStreamAddress(AppConfig.getInstance().getNetworkConfig().getBackupAddress(), AppConfig.getInstance().getNetworkConfig().getBackupPort());
                        }
                    }
                    if (isIdle()) {
                        connect();
                    }
                }
            }).start();
        }
    }

    /**
     * Overwrites pendingOp, so only the latest request survives. If CONNECT and then DISCONNECT
     * arrive before the worker reads the op, only DISCONNECT runs. A new worker starts only when
     * no live one exists.
     */
    public void startMoonlightOp(PendingOp op) {
        synchronized (opLock) {
            Logger3.d(9, logTag, "startMoonlightOp:" + op + ",cur state:" + streamState);
            pendingOp = op;
            // A running worker picks up the new pending op on its next loop
            if (moonlightThread == null || !moonlightThread.isAlive()) {
                moonlightThread = new Thread("moonlight op " + System.currentTimeMillis()) {
                    @Override
                    public void run() {
                        try {
                            PendingOp op;
                            StreamCallbacks streamCallbacks;
                            while (true) {
                                // The op is taken and cleared under the lock. On NONE the thread
                                // field is cleared under that same lock, so a request arriving
                                // right after sees no worker and starts a new one.
                                synchronized (getLock()) {
                                    op = pendingOp;
                                    pendingOp = PendingOp.NONE;
                                    if (op == PendingOp.NONE) {
                                        moonlightThread = null;
                                        Logger3.d(5, getTag(), "do connect over, cur state:" + streamState);
                                        return;
                                    }
                                }
                                Logger3.d(9, getTag(), "start do moonlight op:" + op + ",cur state:" + streamState);
                                streamCallbacks = StreamFactory.getConnection();
                                if (streamCallbacks == null) {
                                    return;
                                }
                                // Any op first tears down a connected stream and re-arms the
                                // first-frame flags. A CONNECT on a live stream therefore
                                // reconnects.
                                if (streamState == StreamState.CONNECTED) {
                                    Logger3.d(9, getTag(), "do disconnect");
                                    streamCallbacks.stop();
                                    streamCallbacks.flush();
                                    streamCallbacks.onStop();
                                    renderPending = true;
                                    firstFramePending = true;
                                    setStreamState(StreamState.DISCONNECTED);
                                }
                                if (op == PendingOp.CONNECT) {
                                    if (!isStarted(LsStreamController.this)) {
                                        Logger3.d(5, getTag(), "do connect fail, is not playing,cur state:" + streamState);
                                        moonlightThread = null;
                                        return;
                                    } else {
                                        Logger3.d(9, getTag(), "do connect");
                                        // 16 zero-filled bytes with keyId written big-endian into
                                        // the first four.
                                        ByteBuffer configuration = ByteBuffer.allocate(16);
                                        configuration.putInt(AppConfig.getInstance().getStreamParams().keyId);
                                        TimelineLogger.log("LS: connect AVC start");
                                        // The listener is set before connect so the connection's
                                        // callbacks arrive at this controller.
                                        streamCallbacks.setListener(LsStreamController.this);
                                        streamCallbacks.connect(AppConfig.getInstance().getNetworkConfig().getServerAddress(), AppConfig.getInstance().getNetworkConfig().getServerPort(), AppConfig.getInstance().getStreamParams().width,
                                                AppConfig.getInstance().getStreamParams().height, AppConfig.getInstance().getStreamParams().fps, AppConfig.getInstance().getStreamParams().bitrate, AppConfig.getInstance().getStreamParams().packetSize,
                                                AppConfig.getInstance().getStreamParams().streamMode.ordinal(), AppConfig.getInstance().getStreamParams().audioConfig.getChannelCount(), AppConfig.getInstance().getStreamParams().audioConfig.getChannelMask(), AppConfig.getInstance().getStreamParams().audioConfig.getSampleRate(),
                                                AppConfig.getInstance().getNetworkConfig().streamFlags, AppConfig.getInstance().getStreamParams().codecMode, AppConfig.getInstance().getStreamParams().audioConfig.getFrameSize(),
                                                AppConfig.getInstance().getStreamParams().audioConfig.getBufferSize(), AppConfig.getInstance().getStreamParams().aesKey.getEncoded(), configuration.array(),
                                                AppConfig.getInstance().getStreamParams().colorMode, 1, AppConfig.getInstance().getStreamParams().getDecoderFlags(), AppConfig.getInstance().getAppState().clientId,
                                                AppConfig.getInstance().getNetworkConfig().streamFlags, 0, AppConfig.getInstance().getNetworkConfig().getUdpPort(), AppConfig.getInstance().getNetworkConfig().getTcpPort(),
                                                AppConfig.getInstance().getNetworkConfig().getConnectOption(), 1);
                                    }
                                }
                                Logger3.d(9, getTag(), "end do moonlight op:" + op + ",cur state:" + streamState);
                            }
                        } catch (Exception e) {
                            Logger3.d(5, getTag(), "connect thread exception:" + e.toString());
                            // The field is cleared so the next request starts a new worker; an op
                            // queued meanwhile starts one now.
                            synchronized (getLock()) {
                                moonlightThread = null;
                                if (pendingOp != PendingOp.NONE) {
                                    startMoonlightOp(pendingOp);
                                }
                            }
                        }
                    }
                };
                moonlightThread.start();
            }
        }
    }

    /**
     * Returns true only when it actually calls connect(). It refuses when the session is not
     * started, a connect is in progress, a resume is pending, or the network is down. A manual
     * call marks resuming so the resume result gets reported.
     */
    public boolean reconnect(boolean manual) {
        if (!started) {
            return false;
        }
        if (isConnecting()) {
            return false;
        }
        if (resuming) {
            Logger3.d(4, logTag, "current is in resuming,return");
            return false;
        }
        if (manual) {
            resuming = true;
        }
        boolean isAvail = NetworkUtils2.isNetworkAvailable();
        Logger3.d(9, logTag, "reconnect，network state:" + isAvail + ",isOnBack:" + AppConfig.getInstance().getAppState().isOnBack());
        if (!isAvail) {
            resuming = false;
            return false;
        }
        // When the build asks for it, the existing connection is flushed before the new attempt.
        if (BuildUtils.isFlushOnReconnect()) {
            StreamCallbacks streamCallbacks = StreamFactory.getConnection();
            if (streamCallbacks != null) {
                streamCallbacks.flush();
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("bManumal:");
        builder.append(manual);
        builder.append(", ");
        builder.append("network avaliable:");
        builder.append(isAvail);
        builder.append(", ");
        builder.append("app on back:");
        builder.append(AppConfig.getInstance().getAppState().isOnBack());
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_APP_TRY_RESUME_STREAM, builder.toString());
        connect();
        return true;
    }

    /**
     * Created once and reused until releaseWatchdog(). Its retries reconnect only from IDLE.
     */
    public void ensureWatchdog() {
        if (this.watchdog == null) {
            watchdog = new ReconnectController() {
                @Override
                public void onRetry() {
                    if (isIdle()) {
                        reconnect(false);
                    }
                }
            };
        }
    }

    /**
     * The timer only reports; it does not retry. onConnected cancels it, and failure or
     * termination starts it.
     */
    public void ensureConnectTimer() {
        if (connectTimer == null) {
            connectTimer = new ConnectFailTimer() {
                @Override
                public void onTimeout() {
                    AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_STREAM_TERMINATE_CONNECT_FAILED);
                }
            };
        }
    }

    public static String getTag() {
        return logTag;
    }

    public static Object getLock() {
        return opLock;
    }

    public static PendingOp getPendingOp() {
        return pendingOp;
    }

    public static StreamState getStreamState() {
        return streamState;
    }

    /**
     * Static so the anonymous launch and worker classes can read the instance's started flag.
     */
    public static boolean isStarted(LsStreamController controller) {
        return controller.started;
    }

    /**
     * The static setters return the value they stored.
     */
    public static StreamState setStreamState(StreamState streamState) {
        LsStreamController.streamState = streamState;
        return streamState;
    }

    public static PendingOp setPendingOp(PendingOp op) {
        pendingOp = op;
        return op;
    }

    public static Thread setMoonlightThread(Thread thread) {
        moonlightThread = thread;
        return thread;
    }

    public boolean isIdle() {
        return connectState == ConnectState.IDLE;
    }

    public boolean isConnecting() {
        return connectState == ConnectState.CONNECTING;
    }

    public boolean isConnected() {
        return connectState == ConnectState.CONNECTED;
    }

    /**
     * join() blocks the caller until the worker ends. If it throws, the field is still cleared so
     * a new worker can start.
     */
    public void stopMoonlightOp() {
        try {
            if (moonlightThread != null) {
                Logger3.d(9, logTag, "stopMoonLightOp,cur state:" + streamState);
                moonlightThread.interrupt();
                moonlightThread.join();
                moonlightThread = null;
            }
        } catch (Exception e) {
            Logger3.d(9, logTag, "stopMoonLightOp exception" + e.toString() + ",cur state:" + streamState);
            moonlightThread = null;
        }
    }

}
