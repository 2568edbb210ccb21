/*
 * Runs a receive-only VRtcEngine call for cloud play. init creates the helpers and queues engine
 * creation, attachRenderer supplies the render view and EGL context, start places the call, and
 * stop and release hang up and tear down. Engine work goes to the single-thread EXECUTOR, so tasks
 * run in submission order, and the engine exists before later tasks use it as long as init ran
 * first. The observer passes connection changes and stats to the PipelineConfig2 listener,
 * data-channel bytes to DataChannelHandler, and frame timing to the delay report and
 * PlayerEventDispatcher. sendControlData sends bytes back on the "control" channel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.draletro.adapter.xrtc.base.VRTCRenderView;
import com.draletro.core.datareport.appreport.ReportCode;

import io.vrtc.EglBase;
import io.vrtc.VRtcCallProfile;
import io.vrtc.VRtcEngine;
import io.vrtc.VRtcObserver;
import io.vrtc.VRtcProfile;
import io.vrtc.VideoTiming;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class VRtcPresenter implements PresenterEvents, DataSink<byte[]> {

    private RtcRenderViewHolder renderer;
    private PipelineConfig2 listener;
    private VRtcEngine engine;
    private RemoteSink remoteSink;
    private VRtcEngineMediator rotator;
    private RtcStatsParser statsParser;
    private DataChannelHandler dataSink;
    private EglBase eglBase;

    /**
     * Static, so every presenter instance shares this one worker thread and its queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Set from observer callbacks and read on the executor in sendControlData; volatile makes the
     * latest value visible there.
     */
    private volatile boolean connected;
    private String remotePeer;
    /**
     * Blocks start from placing a second call until stopCall resets it.
     */
    private boolean started;
    private Context appContext;

    private VRtcObserver observer = new VRtcObserver() {
        @Override
        public void onConnected(String remotePid) {
            // hangup and deliverData target this id, and both skip their work while it is empty.
            remotePeer = remotePid;
            Logger2.debug("VRTCLitePresenter", "VRtcObserver.onConnected " + "remotePeer=" + remotePid);
            connected = true;
            // The control-channel packets are sent before the listener learns of the connection.
            pushCryptoKeys();
            if (listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void onDisConnected(String remotePeer) {
            Logger2.debug("VRTCLitePresenter", "VRtcObserver.onDisConnected " + "remotePeer=" + remotePeer);
            connected = false;
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onDataMessage(String remotePeer, String type, ByteBuffer buffer, boolean outband) {
            // Nothing is copied until init has created dataSink.
            if (dataSink != null) {
                ((Buffer) buffer).clear();
                // After the clear, position is 0 and limit equals capacity, so the whole capacity
                // is copied, e.g. a 64-byte buffer always yields 64 bytes whatever its earlier
                // position.
                byte[] content = new byte[buffer.capacity()];
                buffer.get(content);
                dataSink.onDataReceived(content);
            }
        }

        @Override
        public void onTimingInfo(String remotePeer, long timestamp, VideoTiming timing) {
            final FrameDelayReport delayReport = ResourceManager.getInstance().getReport();
            // Narrowing keeps the low 32 bits, e.g. 4294967301 (2^32 + 5) becomes 5.
            int rtpTimestamp = (int) timestamp;
            delayReport.onEncodeStart(rtpTimestamp, timing.getEncodeStartMs());
            delayReport.onEncodeFinish(rtpTimestamp, timing.getEncodeFinishMs());
            // Send start reuses the encode-finish time, and both render stages reuse decode
            // finish.
            delayReport.onSendStart(rtpTimestamp, timing.getEncodeFinishMs());
            delayReport.onSendFinish(rtpTimestamp, timing.getPacketizationFinishMs());
            delayReport.onReceiveStart(rtpTimestamp, timing.getReceiveStartMs());
            delayReport.onReceiveFinish(rtpTimestamp, timing.getReceiveFinishMs());
            delayReport.onDecodeStart(rtpTimestamp, timing.getDecodeStartMs());
            delayReport.onDecodeFinish(rtpTimestamp, timing.getDecodeFinishMs());
            delayReport.onRenderStart(rtpTimestamp, timing.getDecodeFinishMs());
            delayReport.onRenderFinish(rtpTimestamp, timing.getDecodeFinishMs());
            // commit is called last, after all ten stage times for this timestamp are recorded.
            delayReport.commit(rtpTimestamp);

            JSONObject json = new JSONObject();
            try {
                // The four sender-side times get the same constant added, while the four
                // receiver-side times are sent as reported; captureTimeMs appears only in this
                // JSON.
                json.put("captureTimeMs", timing.getCaptureTimeMs() + 90030629L);
                json.put("encodeStartMs", timing.getEncodeStartMs() + 90030629L);
                json.put("encodeFinishMs", timing.getEncodeFinishMs() + 90030629L);
                json.put("packetizationFinishMs", timing.getPacketizationFinishMs() + 90030629L);
                json.put("receiveStartMs", timing.getReceiveStartMs());
                json.put("receiveFinishMs", timing.getReceiveFinishMs());
                json.put("decodeStartMs", timing.getDecodeStartMs());
                json.put("decodeFinishMs", timing.getDecodeFinishMs());
            } catch (JSONException e) {
                // The JSONException is only printed, and the possibly partial JSON is still
                // dispatched.
                e.printStackTrace();
            }
            // Uses the full long timestamp, not the narrowed rtpTimestamp.
            PlayerEventDispatcher.getInstance().dispatchInfo(timestamp, json.toString());
        }

        @Override
        public void onStatsReady(String remotePeer, String json) {
            // A parse failure leaves parsed null, so that stats sample is skipped.
            PlaybackInfo parsed = null;
            try {
                parsed = statsParser.parse(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (parsed != null) {
                listener.onStatsReady(parsed);

                // Posts a report for every parsed sample that has codecBlocked set.
                if (parsed.codecBlocked) {
                    AppReporter.getInstance().postReportWithMessage(ReportCode.CODE_PLAYER_CODEC_BLOCK, "WebRTC Codec may be blocked!!!");
                }
            }
        }

    };

    /**
     * Hangup is queued on EXECUTOR and reads remotePeer when it runs. The sink stop, stats reset
     * and started reset happen at once on the caller's thread, so a later start can place a new
     * call.
     */
    private void stopCall() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (engine != null) {
                    if (!TextUtils.isEmpty(remotePeer)) {
                        engine.hangup(remotePeer);
                    }
                }
            }
        });
        remoteSink.stop();
        statsParser.reset();
        started = false;
    }

    @Override
    public void pause() {
        Logger2.debug("VRTCLitePresenter", "pause->");
        // Only the remote sink is paused; the engine call is not touched.
        remoteSink.pause();
    }

    @Override
    public void resume() {
        Logger2.debug("VRTCLitePresenter", "resume->");
        remoteSink.resume();
    }

    @Override
    public void rotate(int rotateDegree) {
        Logger2.debug("VRTCLitePresenter", "rotate-> degrees = " + rotateDegree);
        rotator.setRotateDegree(rotateDegree);
    }

    @Override
    public void init(Context context, PipelineConfig2 listener) {
        Logger2.debug("VRTCLitePresenter", "init->");
        // The application context is kept instead of the given one, so no short-lived context is
        // retained.
        appContext = context.getApplicationContext();
        this.listener = listener;
        rotator = new VRtcEngineMediator();
        // Paired with unregister in release.
        rotator.register();
        remoteSink = new RemoteSink();
        dataSink = new DataChannelHandler();
        dataSink.setDataSink(this);
        // dataSink is also installed as ControlChannel's data handler.
        ControlChannel.getInstance().setDataHandler(dataSink);
        statsParser = new RtcStatsParser();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // buildProfile reads appContext and eglBase when this task runs, so the profile
                // takes whatever eglBase holds at that moment.
                engine = VRtcEngine.create(VRtcEngine.Type.VRTC_LITE, observer, buildProfile());
            }
        });
    }

    @Override
    public void attachRenderer(RtcRenderViewHolder viewHolder, VRTCRenderView renderView) {
        renderer = viewHolder;
        renderer.setListener(this);
        renderer.setRenderView(renderView);
        remoteSink.setRenderer(renderer.getRenderer());
        // A new EglBase is created on every attach; release frees the one held at release time on
        // EXECUTOR.
        eglBase = EglBaseFactory.create(null, EglBase.CONFIG_PLAIN);
        renderer.init(eglBase);
    }

    @Override
    public void sendControlData(byte[] data) {
        // The bytes are copied and flipped (position 0, limit = length) on the caller's thread, so
        // the caller may reuse data once this returns.
        final ByteBuffer buffer = ByteBuffer.allocate(data.length);
        buffer.put(data);
        ((Buffer) buffer).flip();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Data is dropped unless, when the task runs, the engine exists, a peer is
                // connected and its id is known.
                if (engine != null && connected && !TextUtils.isEmpty(remotePeer)) {
                    engine.deliverData(remotePeer, "control", buffer);
                }
            }
        });
    }

    @Override
    public void release() {
        Logger2.debug("VRTCLitePresenter", "release->");
        if (renderer != null) {
            renderer.release();
        }
        // stopCall queues the hangup before the destroy task below, so on the single-thread
        // EXECUTOR the hangup runs first.
        stopCall();
        // Captured so the queued task frees the instance current at release time even if
        // attachRenderer replaces the field later.
        final EglBase releasedEglBase = eglBase;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (engine != null) {
                    engine.destroy();
                    engine = null;
                }
                if (null != releasedEglBase) {
                    releasedEglBase.release();
                }
            }
        });
        if (null != rotator) {
            rotator.unregister();
        }
    }

    @Override
    public void start() {
        Logger2.debug("VRTCLitePresenter", "init->1");
        // A second start is ignored until stop or release resets started.
        if (!started) {
            Logger2.debug("VRTCLitePresenter", "init->2");
            started = true;
            String baseUrl = SessionManager.getInstance().getConfig().getServerUrl();
            // Receive-only call with audio, video and data enabled and stats every 1000 ms, using
            // H.265 or H.264 according to the session config. Each stream has its own path and
            // session id under one server URL.
            final VRtcCallProfile profile = VRtcCallProfile.builder()
                    .setHandleId(SessionManager.getInstance().getSession().handleId)
                    .setScreencast(true)
                    .setAudioCodec(VRtcCallProfile.ACODEC_TYPE_OPUS)
                    .setVideoCodec(SessionManager.getInstance().getConfig().useH265 ? VRtcCallProfile.VCODEC_TYPE_H265 : VRtcCallProfile.VCODEC_TYPE_H264)
                    .setDataEnable(true)
                    .setAudioEnable(true)
                    .setVideoEnable(true)
                    .setDirection(VRtcCallProfile.DIRECTION_RECVONLY)
                    .setRemoteSink(remoteSink)
                    .setStatsEnable(true, 1000)
                    .setAudioUrl(baseUrl, SessionManager.getInstance().getConfig().getAudioPath())
                    .setAudioSessionId(SessionManager.getInstance().getConfig().getAudioSessionId())
                    .setVideoUrl(baseUrl, SessionManager.getInstance().getConfig().getVideoPath())
                    .setVideoSessionId(SessionManager.getInstance().getConfig().getVideoSessionId())
                    .setDataUrl(baseUrl, SessionManager.getInstance().getConfig().getDataPath())
                    .setDataSessionId(SessionManager.getInstance().getConfig().getDataSessionId())
                    .build();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // engine is read when this runs, after init's earlier creation task on the
                    // same executor.
                    engine.callOrAnswer(null, null, profile);
                }
            });
        }
    }

    @Override
    public void stop() {
        Logger2.debug("VRTCLitePresenter", "stop->");
        stopCall();
    }

    private VRtcProfile buildProfile() {
        // Cloud-game scene with info-level logs that are kept off the console.
        return VRtcProfile.builder()
                .setSceneType(VRtcProfile.SCENE_TYPE_CLOUD_GAME)
                .setLoglevel(VRtcProfile.LOG_INFO)
                .setLogToConsole(false)
                .setContext(appContext)
                .setEglBase(eglBase)
                .build();
    }

    private void pushCryptoKeys() {
        // The data session id serves as the auth string; when it is empty only the handshake and
        // ack packets are sent.
        String token = SessionManager.getInstance().getConfig().getDataSessionId();
        byte[] authData = TextUtils.isEmpty(token) ? null : PacketCreator.createStringPacket(token);
        byte[] header = PacketCreator.createHandshakePacket();
        byte[] serverHeader = PacketCreator.createAckPacket();
        if (null != authData) {
            ControlChannel.getInstance().send(authData, authData.length);
        }
        // Packets go out in a fixed order: auth first when present, then handshake, then ack.
        ControlChannel.getInstance().send(header, header.length);
        ControlChannel.getInstance().send(serverHeader, serverHeader.length);
    }
}
