/*
 * Drives a native streaming session through MoonBridge on one worker thread, so that connect and
 * disconnect requests run in sequence. State, the pending op, the worker thread and the lock are
 * static and shared by every instance. startOp records the request under the lock and starts a
 * worker only when none is alive. The worker takes and clears the pending op, tears down a
 * connected session, and on CONNECT starts a new session with this instance as listener.
 * Termination queues a disconnect, and a successful start arms a one-shot ACK timeout that
 * reconnects.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.draletro.core.datareport.appreport.ReportCode;
import com.limelight.lightstream.jni.MoonBridge;

import java.nio.ByteBuffer;

public class StreamConnectionManager implements ConnectionListener {
    /**
     * Within this class the state is set to CONNECTED only after startConnection returns zero, and
     * to DISCONNECTED only after a teardown.
     */
    private static LsStreamController.StreamState state = LsStreamController.StreamState.IDLE;
    /**
     * Holds at most one queued request. A newer startOp overwrites an op the worker has not yet
     * taken, so CONNECT followed quickly by DISCONNECT runs only DISCONNECT.
     */
    private static LsStreamController.PendingOp op = LsStreamController.PendingOp.NONE;
    private static Thread opThread;
    private static Object lock = new Object();

    /**
     * These setters take no lock and return their argument.
     */
    public static LsStreamController.StreamState setState(LsStreamController.StreamState newState){
        state = newState;
        return newState;
    }

    public static Thread setOpThread(Thread newThread){
        opThread = newThread;
        return newThread;
    }

    public static LsStreamController.PendingOp setOp(LsStreamController.PendingOp newOp){
        op = newOp;
        return newOp;
    }

    public static Object getLock(){
        return lock;
    }

    public static LsStreamController.PendingOp getOp(){
        return op;
    }

    public static LsStreamController.StreamState getState(){
        return state;
    }

    @Override
    public void onConnectionStarting() {

    }

    @Override
    public void onConnectionStatusUpdate(int status) {

    }

    @Override
    public void onConnectionTerminated(long errorCode) {
        Logger3.d(9, "ScanCodeControlNetwork", "connectionTerminated:");
        // Queues a DISCONNECT; the worker tears down only if the state is still CONNECTED.
        disconnect();
    }

    @Override
    public void onStageStarting(String stage) {

    }

    @Override
    public void onDataReceived(byte[] data, int length) {

    }

    @Override
    public void onConnectionStarted() {
        waitForAck();
    }

    @Override
    public void onFrameRendered(int frameIndex) {

    }

    @Override
    public void onStageComplete(String stage) {

    }

    @Override
    public void onStreamStopped() {

    }

    @Override
    public void onStageFailed(String stage, long errorCode) {

    }

    @Override
    public void onVideoModeChanged(int mode) {

    }

    @Override
    public void onVideoFormatChanged(int format, int width, int height, int frameRate) {

    }

    @Override
    public void onRumble(short controllerNumber, short lowFrequency, short highFrequency) {

    }

    /**
     * Setting the op and checking the worker happen in one locked step. A worker that is about to
     * exit therefore either takes this op or has already cleared opThread, so a fresh worker is
     * started.
     */
    public void startOp(LsStreamController.PendingOp newOp){
        synchronized (getLock()) {
            Logger3.d(9, "ScanCodeControlNetwork", "startMoonlightOp:" + newOp + ",cur state:" + state);
            setOp(newOp);
            // A running op thread picks up the newly queued op by itself.
            if (opThread != null && opThread.isAlive()) {
                return;
            }
            opThread = new Thread("moonlight op " + System.currentTimeMillis()) {
                @Override
                public void run() {
                    while (true) {
                        try {
                            LsStreamController.PendingOp pendingOp;
                            synchronized (getLock()) {
                                pendingOp = getOp();
                                // The op is read and cleared in one locked step, so a request that
                                // arrives during the slow native calls below is kept for the next
                                // pass.
                                setOp(LsStreamController.PendingOp.NONE);
                                if (pendingOp == LsStreamController.PendingOp.NONE) {
                                    setOpThread(null);
                                    Logger3.d(5, "ScanCodeControlNetwork", "do connect over, cur state:" + StreamConnectionManager.getState());
                                    return;
                                }
                            }
                            Logger3.d(9, "ScanCodeControlNetwork", "start do moonlight op:" + pendingOp + ",cur state:" + StreamConnectionManager.getState());
                            // A CONNECT issued while connected first tears down the old session,
                            // so a reconnect runs as a disconnect and then a connect in one pass.
                            if (StreamConnectionManager.getState() == LsStreamController.StreamState.CONNECTED) {
                                Logger3.d(9, "ScanCodeControlNetwork", "do disconnect");
                                MoonBridge.interruptConnection();
                                MoonBridge.stopConnection();
                                MoonBridge.cleanupBridge();
                                setState(LsStreamController.StreamState.DISCONNECTED);
                            }
                            if (pendingOp == LsStreamController.PendingOp.CONNECT) {
                                Logger3.d(9, "ScanCodeControlNetwork", "do connect");
                                // Only the first four bytes are written; buffer.array() passes all
                                // 16.
                                ByteBuffer buffer = ByteBuffer.allocate(16);
                                buffer.putInt(AppConfig.getInstance().getSessionInfo().riKeyId);

                                MoonBridge.setupBridge(StreamConnectionManager.this);
                                // Blocking native call made on the worker thread outside the lock,
                                // so startOp callers are not held up.
                                final int result = MoonBridge.startConnection(AppConfig.getInstance().getStreamConfig().getHostAddress(),
                                        AppConfig.getInstance().getStreamConfig().getAppVersion(), AppConfig.getInstance().getSessionInfo().gfeVersion,
                                        AppConfig.getInstance().getSessionInfo().rtspSessionUrl, AppConfig.getInstance().getSessionInfo().width,
                                        AppConfig.getInstance().getSessionInfo().height, AppConfig.getInstance().getSessionInfo().fps,
                                        AppConfig.getInstance().getSessionInfo().quality.ordinal(), 1024,
                                        1, 1, AppConfig.getInstance().getStreamConfig().hevcSupported, false, 75, 1, AppConfig.getInstance().getSessionInfo().riKey.getEncoded(),
                                        buffer.array(), AppConfig.getInstance().getSessionInfo().videoCapabilities, 1, AppConfig.getInstance().getSessionInfo().getBitrate(),
                                        AppConfig.getInstance().getDisplayConfig().refreshRate,
                                        AppConfig.getInstance().getStreamConfig().hevcSupported ? 256 : 1,
                                        0,
                                        AppConfig.getInstance().getStreamConfig().getColorSpace(),
                                        AppConfig.getInstance().getStreamConfig().getColorRange(),
                                        AppConfig.getInstance().getStreamConfig().getVideoFormat(),
                                        0
                                );

                                // Only a zero result marks the session CONNECTED; any other result
                                // leaves the earlier state in place.
                                if (result == 0) {
                                    setState(LsStreamController.StreamState.CONNECTED);
                                }
                                // The report is posted to the main looper whether the start
                                // succeeded or failed.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppReportManager.getInstance().postSimpleReport(result != 0 ? ReportCode.CODE_FREE_DISABLE_CONTROL_REMOTE_FAILED : ReportCode.CODE_FREE_DISABLE_CONTROL_REMOTE_SUCCESS);
                                    }
                                });
                            }
                            Logger3.d(9, "ScanCodeControlNetwork", "end do moonlight op:" + pendingOp + ",cur state:" + StreamConnectionManager.getState());
                        } catch (Exception e) {
                            // After an exception the loop goes round: a queued op still runs,
                            // otherwise the check at the top clears opThread and ends the worker,
                            // so the next startOp starts a new thread.
                            Logger3.d(5, "ScanCodeControlNetwork", "connect thread exception:" + e.toString());
                        }
                    }
                }
            };
            opThread.start();
        }
    }

    /**
     * connect and disconnect only queue a request and return at once.
     */
    public void connect(){
        startOp(LsStreamController.PendingOp.CONNECT);
    }

    public void disconnect(){
        startOp(LsStreamController.PendingOp.DISCONNECT);
    }

    /**
     * Reconnects when no "ACK" arrives within 20 seconds.
     */
    public void waitForAck(){
        // One-shot timeout keyed "ACK". When it expires, connect() queues a CONNECT, which tears
        // down a CONNECTED session first.
        TimeoutManager.getInstance().addTimeoutOnce("ACK", 20000L, new TimeoutCallback() {
            @Override
            public void onTimeout(String event, long timeStamp) {
                Logger3.d(9, "ScanCodeControlNetwork", "ack timeout");
                StreamConnectionManager.this.connect();
            }
        });
    }

}
