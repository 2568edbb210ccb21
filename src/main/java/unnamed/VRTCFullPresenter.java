/*
 * Drives a receive-only VRtc cloud-game session: a SignalClient over a wss URI exchanges
 * descriptions and ICE candidates, VRtcEngine answers the remote offer, and a RemoteSink feeds the
 * remote media to the renderer. The lifecycle runs init, then setRenderer and start, and later
 * stop or release; init creates the EGL context, sink, data handler and stats parser that those
 * later calls use. Every engine call runs on one static single-thread executor, so creation,
 * calls, hangup and destroy happen in the order they are submitted. Observer callbacks update the
 * shared connected and remotePeer fields, forward signaling messages, report stats and frame
 * timings, and pass data-channel bytes to the DataChannelHandler, while write sends bytes out on
 * the control channel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.draletro.adapter.xrtc.base.VRTCRenderView;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.api.PlayOrientation;

import io.vrtc.EglBase;
import io.vrtc.VRtcCallProfile;
import io.vrtc.VRtcEngine;
import io.vrtc.VRtcObserver;
import io.vrtc.VRtcProfile;
import io.vrtc.VideoTiming;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class VRTCFullPresenter implements PresenterEvents, DataSink<byte[]>, SignalCallback {
  private static final String TAG = "VRTCFullPresenter";
  /**
   * Static, so it is shared by all instances; queuing every engine task here keeps them ordered,
   * so tasks submitted after init's creation task see the engine it assigned, and release's
   * destroy runs after teardown's hangup.
   */
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

  private Context appContext;
  private PipelineConfig2 callback;

  private SignalClient signaling;
  private EglBase eglBase;

  /**
   * Written in observer callbacks and onEvent and read inside executor tasks, so volatile makes
   * each change visible across those threads.
   */
  private volatile boolean connected;
  private RtcRenderViewHolder renderer;
  private VRtcEngine engine;
  private String remotePeer;
  private VRtcEngineMediator orientationHelper;
  private DataChannelHandler dataChannelHandler;
  private RtcStatsParser statsCollector;
  /**
   * Set by the first stats report that flags a blocked codec and cleared by the next one that does
   * not, so the block report is posted once per episode.
   */
  private boolean codecBlocked;
  private RemoteSink remoteSink;
  /**
   * Keeps start from connecting twice; teardown clears it, so start can connect again after stop.
   */
  private boolean started;

  private VRtcObserver observer = new VRtcObserver() {
    @Override
    public void onConnected(String handleId) {
      Logger2.info(TAG, "VRtcObserver.onConnected remotePeer=" + handleId);
      // remotePeer may already hold this handle from onRemoteDescription; here it takes the handle
      // the engine reports as connected.
      remotePeer = handleId;
      connected = true;
      if (callback != null) {
        callback.onConnected();
      }
    }

    @Override
    public void onDisConnected(String handleId) {
      Logger2.info(TAG, "VRtcObserver.onDisConnected remotePeer=" + handleId);
      connected = false;
      if (callback != null) {
        callback.onDisconnected();
      }
    }

    @Override
    public void onLocalDescription(String handleId, String type, String desc) {
      logRtpMap(desc);
      Logger2.info(TAG, "VRtcObserver.onLocalDescription remotePeer=" + handleId + ", type=" + type);
      Logger2.debug(TAG, "sdpInfo:" + desc);
      if (signaling != null) {
        // The local description goes back to the remote peer through signaling as the answer, with
        // its type.
        signaling.sendAnswer(handleId, desc, type);
      }
    }

    @Override
    public void onIceCandidate(String handleId, String mid, int index, String sdp) {
      Logger2.info(TAG, "VRtcObserver.onIceCandidate remotePeer=" + handleId + ", sdpMid=" + mid + ", sdpMLineIndex=" + index);
      if (signaling != null) {
        signaling.sendIceCandidate(handleId, mid, index, sdp);
      }
    }

    @Override
    public void onStatsReady(String s, String s1) {
      PlaybackInfo info = null;
      try {
        if (statsCollector != null) {
          // The parser turns the engine's stats JSON into PlaybackInfo; a JSON error leaves info
          // null and the whole report is dropped.
          info = statsCollector.parse(s1);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (info != null) {
        callback.onStats(info);
        if (info.codecBlocked) {
          Logger2.warn(TAG, statsCollector.describe());
          // report only once until the codec recovers
          if (!codecBlocked) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_PLAYER_CODEC_BLOCK, "WebRTC Codec may be blocked!!!");
            codecBlocked = true;
          }
        } else {
          codecBlocked = false;
        }
      }
    }

    @Override
    public void onDataOpened(String handleId, String label) {
      Logger2.info(TAG, "onDataOpened:" + handleId + " lable:" + label);
      // Only the channel labelled control starts the key exchange; other labels are just logged.
      if (label.equals("control")) {
        sendKeyMaterial();
      }
    }

    @Override
    public void onDataClosed(String s, String s1) {

    }

    @Override
    public void onDataMessage(String s, String s1, ByteBuffer byteBuffer, boolean b) {
      // Nothing is copied while no handler exists. The Buffer cast binds the call to Buffer.clear
      // rather than the ByteBuffer override added in newer JDKs; clear sets position to 0 and
      // limit to capacity, so tmp receives the buffer's full capacity from the start.
      if (dataChannelHandler != null) {
        ((Buffer) byteBuffer).clear();
        byte[] tmp = new byte[byteBuffer.capacity()];
        byteBuffer.get(tmp);
        dataChannelHandler.onData(tmp);
      }
    }

    @Override
    public void onTimingInfo(String s, long pictureId, VideoTiming timing) {
      FrameTiming ft = QualityReportManager.getInstance().getReport();
      // FrameTiming takes int ids, so only the low 32 bits of pictureId are used there, while the
      // dispatcher and tracker below get the full long.
      int id = (int) pictureId;
      ft.setEncodeStart(id, timing.getEncodeStartMs());
      ft.setEncodeFinish(id, timing.getEncodeFinishMs());
      ft.setEncodeDone(id, timing.getEncodeFinishMs());

      ft.setPacketizeFinish(id, timing.getPacketizationFinishMs());

      ft.setReceiveStart(id, timing.getReceiveStartMs());
      ft.setReceiveFinish(id, timing.getReceiveFinishMs());

      ft.setDecodeStart(id, timing.getDecodeStartMs());
      ft.setDecodeFinish(id, timing.getDecodeFinishMs());

      ft.setRenderTime(id, timing.getDecodeFinishMs());
      ft.setDisplayTime(id, timing.getDecodeFinishMs());

      // commit runs only after every stamp for this id is set.
      ft.commit(id);

      JSONObject obj = new JSONObject();
      // Out-of-order receive stamps are only logged, not dropped: for example receiveStart 100
      // with packetizationFinish 120 logs an error, and the timing is still recorded and
      // dispatched.
      if (timing.getReceiveStartMs() < timing.getPacketizationFinishMs()
              || timing.getReceiveFinishMs() < timing.getReceiveStartMs()
              || timing.getReceiveFinishMs() < timing.getPacketizationFinishMs()) {
        Logger2.error(TAG, "  error timingInfo pictureId:" + pictureId + " timing:" + timing.toString());
      }
      try {
        // Adding 0L forces a long, so JSONObject.put(String, long) is chosen for these stamps.
        obj.put("captureTimeMs", timing.getCaptureTimeMs() + 0L);
        obj.put("encodeStartMs", timing.getEncodeStartMs() + 0L);
        obj.put("encodeFinishMs", timing.getEncodeFinishMs() + 0L);
        obj.put("packetizationFinishMs", timing.getPacketizationFinishMs() + 0L);

        obj.put("receiveStartMs", timing.getReceiveStartMs());
        obj.put("receiveFinishMs", timing.getReceiveFinishMs());

        obj.put("decodeStartMs", timing.getDecodeStartMs());
        obj.put("decodeFinishMs", timing.getDecodeFinishMs());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      PlayerEventDispatcher.getInstance().dispatchInfo(pictureId, obj.toString());
      FrameTracker.getInstance().markFrame(pictureId);
    }
  };

  /**
   * Shared by stop and release: closes signaling first, queues the hangup behind any pending
   * engine work, releases the sink, resets the stats parser, then clears started so start may
   * connect again. The hangup is skipped when no engine exists or no remote peer was recorded. It
   * relies on init having run, since signaling and statsCollector are created there.
   */
  private void teardown() {
    signaling.disconnect();

    EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        if (engine != null && !TextUtils.isEmpty(remotePeer)) {
          engine.hangup(remotePeer);
        }
      }
    });

    if (remoteSink != null) {
      remoteSink.release();
    }

    statsCollector.reset();

    started = false;
  }

  private void sendKeyMaterial() {
    // Sends up to three packets through PipelineHub in this order: the session key as a string
    // packet when one is configured, then a handshake packet and an ack packet; an empty key only
    // omits the first.
    String sessionKey = AppConfig.getInstance().getSettings().getSessionKey();
    byte[] key = null;
    if (!TextUtils.isEmpty(sessionKey)) {
      key = PacketCreator.createStringPacket(sessionKey);
    }
    byte[] handshakePkt = PacketCreator.createHandshakePacket();
    byte[] ackPkt = PacketCreator.createAckPacket();

    if (key != null) {
      PipelineHub.getInstance().sendBytes(key, key.length);
    }
    PipelineHub.getInstance().sendBytes(handshakePkt, handshakePkt.length);
    PipelineHub.getInstance().sendBytes(ackPkt, ackPkt.length);
  }

  private void logRtpMap(String sdp) {
    // Gathers each SDP segment starting at an a=rtpmap marker into one log entry, each cut before
    // its newline and appended with no separator; a last segment with no newline after it is
    // appended whole and ends the loop.
    StringBuilder sb = new StringBuilder();
    while (sdp.contains("a=rtpmap")) {
      int start = sdp.indexOf("a=rtpmap");
      sdp = sdp.substring(start, sdp.length() - 1);
      int end = sdp.indexOf("\n");
      if (end < 0) {
        sb.append(sdp);
        break;
      }
      sb.append(sdp.substring(0, end));
      sdp = sdp.substring(end, sdp.length() - 1);
    }
    Logger2.info(TAG, sb.toString());
  }

  private URI buildWssUri() {
    try {
      return new URI("wss", null, AppConfig.getInstance().getSettings().getHost(), AppConfig.getInstance().getSettings().getPort(), null, null, null);
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    return null;
  }

  private static boolean isLandscape() {
    return AppConfig.getInstance().getPlayState().orientation == PlayOrientation.LANDSCAPE;
  }

  @Override
  public void start() {
    Logger2.info(TAG, "start->");
    if (!started) {
      signaling.connect(this.buildWssUri());
      started = true;
    }
  }

  @Override
  public void stop() {
    Logger2.info(TAG, "stop->");
    teardown();
  }

  @Override
  public void pause() {
    Logger2.info(TAG, "pause->");
    // pause and resume only affect the sink and need init to have created it; signaling and the
    // engine are left as they are.
    remoteSink.pause();
  }

  @Override
  public void init(Context context, final PipelineConfig2 pipelineCallback) {
    Logger2.info(TAG, "init->");
    Logger2.verbose(TAG, "Read all decoder: " + DecoderInfo.describeAll());
    // The application context, not the one passed in, is kept and later given to the engine
    // profile.
    appContext = context.getApplicationContext();
    callback = pipelineCallback;

    // Undone in release; while registered, onEvent receives ApiRequestWrapper events.
    SdkEventBusImpl.getInstance().registerHandler(ApiRequestWrapper.class, this);

    orientationHelper = new VRtcEngineMediator();
    orientationHelper.register();
    // Created before the engine task is queued, because buildProfile reads eglBase, and
    // setRenderer later initialises the renderer with the same context.
    eglBase = EglFactory.createEglBase(null, EglBase.CONFIG_PLAIN);

    // 0 degrees in landscape, 90 otherwise; rotate can change it later.
    int degree = isLandscape() ? 0 : 90;
    orientationHelper.setRotateDegree(degree);
    signaling = new SignalClient(this);

    remoteSink = new RemoteSink();
    dataChannelHandler = new DataChannelHandler();
    dataChannelHandler.setListener(this);
    PipelineHub.getInstance().addProcessor(dataChannelHandler);

    statsCollector = new RtcStatsParser();

    // Creation is queued rather than run here; because the executor runs tasks in order, every
    // engine task queued after this one sees the engine it assigns.
    EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        engine = VRtcEngine.create(VRtcEngine.Type.VRTC_SDK, observer, buildProfile());
      }
    });

    // A false flag mutes playout and a true flag unmutes it; the change is queued on the executor
    // like every other engine call.
    ConfigManager.getInstance().addListener(new ConfigManager.StateListener() {
      @Override
      public void onChanged(final boolean enable) {
        EXECUTOR.execute(new Runnable() {
          @Override
          public void run() {
            if (engine != null) {
              engine.setPlayoutMute(!enable);
            }
          }
        });
      }
    });
  }

  private VRtcProfile buildProfile() {
    return VRtcProfile.builder()
            .setSceneType(VRtcProfile.SCENE_TYPE_CLOUD_GAME)
            .setLoglevel(BuildUtils.isDebuggable() ? VRtcProfile.LOG_VERBOSE : VRtcProfile.LOG_ERROR)
            .setLogToConsole(BuildUtils.isDebuggable())
            .setContext(appContext)
            .setEglBase(eglBase)
            .build();
  }

  @Override
  public void resume() {
    Logger2.info(TAG, "resume->");
    remoteSink.resume();
  }

  @Override
  public void release() {
    Logger2.info(TAG, "release->");
    SdkEventBusImpl.getInstance().unregisterHandler(ApiRequestWrapper.class, this);

    // The renderer exists only if setRenderer was called, and it is released before teardown runs.
    if (renderer != null) {
      renderer.release();
    }
    teardown();

    // eglBase is captured in a local so the queued task releases this context only after the
    // engine has been destroyed.
    final EglBase egl = eglBase;

    EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        if (engine != null) {
          engine.destroy();
          engine = null;
        }
        if (egl != null) {
          egl.release();
        }
      }
    });

    if (orientationHelper != null) {
      orientationHelper.unregister();
    }
  }

  /**
   * Must follow init, which creates remoteSink and eglBase; the sink is bound to the holder's
   * renderer before the holder is initialised with the shared EGL context.
   */
  @Override
  public void setRenderer(RtcRenderViewHolder renderer, VRTCRenderView adapterRenderView) {
    Logger2.info(TAG, "setRender->");
    this.renderer = renderer;
    this.renderer.setListener(this);
    this.renderer.setRenderView(adapterRenderView);
    remoteSink.bindRenderer(this.renderer.getRenderer());
    this.renderer.init(eglBase);
  }

  @Override
  public void rotate(int degree) {
    Logger2.info(TAG, "rotate-> degrees = " + degree);
    this.orientationHelper.setRotateDegree(degree);
  }

  @Override
  public void onChannelError(String s) {
    Logger2.info(TAG, "SignalingEvents.onChannelError: " + s);
    // Errors after the connection is up are only logged, leaving the end of the session to the
    // engine's onDisConnected callback.
    if (!connected) { // if not connected yet, notify the caller
      callback.onDisconnected();
    }
  }

  @Override
  public void onChannelClose() {
    Logger2.info(TAG, "SignalingEvents.onChannelClose");
  }

  @Override
  public void write(byte[] data) {
    // The bytes are copied into a new buffer and flipped to position 0 and limit data.length for
    // reading; data written before connection or before a remote peer is known is dropped without
    // notice.
    final ByteBuffer buffer = ByteBuffer.allocate(data.length);
    buffer.put(data);
    ((Buffer) buffer).flip();
    EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        if (engine != null && connected && !TextUtils.isEmpty(remotePeer)) {
          engine.deliverData(remotePeer, "control", buffer);
        }
      }
    });
  }

  @Override
  public void onRemoteDescription(final String handleId, final String sdpInfo, final String type) {
    Logger2.info(TAG, "onRemoteDescription remotePeer=" + handleId + ", type=" + type);
    // remotePeer is recorded before the engine connects, which lets teardown's hangup target it
    // even when onConnected never fired.
    remotePeer = handleId;
    // A receive-only screencast profile with audio, video and data enabled; the video codec
    // follows the useH265 setting, and stats are enabled with an interval of 1000.
    final VRtcCallProfile callProfile = VRtcCallProfile.builder()
            .setHandleId(handleId)
            .setScreencast(true)
            .setAudioCodec(VRtcCallProfile.ACODEC_TYPE_OPUS)
            .setVideoCodec(AppConfig.getInstance().getSettings().useH265 ? VRtcCallProfile.VCODEC_TYPE_H265 : VRtcCallProfile.VCODEC_TYPE_H264)
            .setStatsEnable(true, 1000)
            .setAudioEnable(true)
            .setDataEnable(true)
            .setVideoEnable(true)
            .setRemoteSink(remoteSink)
            .setDirection(VRtcCallProfile.DIRECTION_RECVONLY)
            .setSdpType(type)
            .setSdpDesc(sdpInfo)
            .setDisableEncryption(BuildUtils.isEncryptionDisabled())
            .build();

    // The profile is always built, but the call is queued only when type, description and handle
    // are all non-empty; callOrAnswer gets null for its first two arguments.
    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(sdpInfo) && !TextUtils.isEmpty(handleId)) {
      EXECUTOR.execute(new Runnable() {
        @Override
        public void run() {
          if (engine != null) {
            engine.callOrAnswer(null, null, callProfile);
          }
        }
      });
    }
  }

  @Override
  public void onRemoteIceCandidate(final String handleId, final String sdpMid, final int sdpIndex, final String sdpInfo) {
    Logger2.info(TAG, "onRemoteIceCandidate remotePeer=" + handleId + ", sdpMid=" + sdpMid + ", candidateSdp=" + sdpInfo);
    // Candidates missing a handle, mid or candidate string are ignored; sdpIndex is passed as is,
    // including 0.
    if (!TextUtils.isEmpty(handleId) && !TextUtils.isEmpty(sdpMid) && !TextUtils.isEmpty(sdpInfo)) {
      EXECUTOR.execute(new Runnable() {
        @Override
        public void run() {
          if (engine != null) {
            engine.addIceCandidate(handleId, sdpMid, sdpIndex, sdpInfo);
          }
        }
      });
    }
  }

  /**
   * Any ApiRequestWrapper event ends a live connection from the caller's view: onDisconnected is
   * sent once and connected is cleared, so further events do nothing until onConnected sets it
   * again. The engine session itself is not touched.
   */
  @Subscribe
  public void onEvent(ApiRequestWrapper request) {
    if (connected) {
      if (callback != null) {
        callback.onDisconnected();
      }
      connected = false;
    }
  }
}
