/*
 * Declares the operations through which callers drive a cloud game session. They cover SDK setup
 * with app credentials, game and stream settings, and listener registration. They also cover the
 * prepare and start calls, pause, resume, recovery and release, and the sending of input, text,
 * packets and raw bytes. Several jobs have more than one entry point that differ only in the shape
 * of their arguments, so a caller picks one of each kind. The interface itself enforces no call
 * order; any order the session needs is left to its implementation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;

import com.draletro.play.api.GameType;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayMode;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.api.PlayQualityLevel;

import java.util.List;

/**
 * The cloud game player's API (implemented by SdkManager): init, game and stream parameters,
 * listeners, prepare/play/release and input.
 */
public interface WeierPlayer {
    boolean isSoundEnabled();

    void setAppToken(String token);

    boolean isVibrateOpened();

    void setCallback(PlayErrorListener listener);

    void setBitRateKbps(int bitRateKbps);

    void setGameInfo(GameType gameType, String gameInfo);

    void setStreamOptions(boolean isControlGamePad, boolean isMobileStream, ResultListener2 callback);

    PlayFrameRate getFrameRate();

    void setDeviceId(String deviceId);

    void setReleasedListener(ReleasedListener listener);

    void startPlayWithoutView();

    void setFullScreenMode(boolean isFullScreen);

    void disableRendering();

    void sendMessage(VPadCallback callback, int value);

    int getDownloadSpeed();

    int getResolutionIndex();

    void setEventListener(TextListener listener);

    void sendInputEvent(VPadCallback callback, int value);

    void resumeStream();

    void setAudioMuted(boolean isAudioMuted);

    /**
     * One of three setup overloads: initSdk and init share one parameter list, while initialize
     * also takes a timestamp and a nonce beside the sign.
     */
    void initSdk(Context context, String appID, String accessKey, String bizId, String sign, String uuid, String appToken, boolean isPhone);

    void startRenderView(LightPlayView view, Activity activity);

    void pauseStream();

    /**
     * sendPacket, sendMessage, sendInputEvent and sendTouchEvent each take their callback with the
     * call; sendText and sendRawBytes take none.
     */
    void sendPacket(InputEntity packet, ResultListener2 callback);

    void sendTouchEvent(VPadCallback callback, int x, int y);

    void setPreparedListener(PlayStatusListener listener);

    void setTimestamp(long timestamp);

    void requestScreenshot(String params, PrintScreenCallback callback);

    void setStatusListener(PlayerLifecycleListener listener);

    void setBitRateEnum(PlayBitRate playBitRate);

    boolean isAutoRecover();

    void setShowCursor(boolean showCursor);

    void startDirectConnect(String yunID, LightPlayView playView, Activity activity);

    void setOrientation(PlayOrientation orientation);

    void setSessionToken(String sessionToken);

    void updateToken(String appToken);

    void setInputEnabled(boolean enabled);

    void setKeepAlive(boolean isKeepAlive);

    /**
     * Its argument is a WeierPlayParams (phone, user code, delay url), not a listener type.
     */
    void setSessionListener(WeierPlayParams listener);

    void setDeviceIdentity(String deviceIdentity);

    void setClipboardEnabled(boolean enabled);

    void setUserSession(int userId);

    void setGameType(int gameType);

    void setHardwareDecode(boolean enabled);

    int[] getSupportedResolutions();

    void setCodecType(int type);

    void setPlayListener(PlayCallback callback);

    void setActiveState();

    void setPlayMode(PlayMode playMode);

    String getSessionId();

    void reportErrcode(int errCode);

    /**
     * The prepare variants differ in how extra parameters travel: two strings here, byte arrays in
     * prepareBytes, one external string, a Bundle in prepareForParams, or none in prepareGame.
     */
    void prepareWithParams(String gameId, String bEParams, String lsParams);

    boolean isFullScreen();

    SurfaceView getStreamView();

    boolean isAutoConnect();

    void onStop();

    void recoverStream();

    void setHeadsetEnabled(boolean enabled);

    void sendRawBytes(byte[] msg);

    void setAutoReconnect(boolean autoReconnect);

    void setShowFps(boolean showFps);

    boolean isTouchEnabled();

    void setStatusExListener(StatusExtraListener listener);

    void prepareGame(String gameId);

    /**
     * Debug access keyed by a string; debug_set takes up to four untyped arguments and reports its
     * outcome as a boolean.
     */
    Object debug_get(String key);

    boolean debug_set(String key, Object arg1, Object arg2, Object arg3, Object arg4);

    PlayQualityLevel getQualityLevel();

    void setErrorListener(ErrorListener listener);

    boolean hasSessionToken();

    void setVibrate(boolean isVibrateOpen);

    void setLogListener(LogCallback callback);

    boolean isHevcSupported();

    void setDataListener(StringListener listener);

    String getVersion();

    void setSignalListener(SummaryCallback callback);

    void uninit();

    void setDebugMode(boolean debug);

    void setMouseEnabled(boolean success);

    void prepareBytes(String gameId, byte[] bEParams, byte[] lsParams);

    void prepareWithExternal(String gameId, String externalParam);

    void setAudioListener(TimestampListener listener);

    void setPlayStateListener(InfoListener listener);

    void setScreenRotate(boolean auto);

    /**
     * Sets quality, frame rate, bit-rate level and a kbps value in one call; setQuality,
     * setFrameRate, setBitRateEnum and setBitRateKbps set them one at a time.
     */
    void setStreamParams(PlayQualityLevel quality, PlayFrameRate fps, PlayBitRate bitRate, int bitRateKbps);

    void setQuality(PlayQualityLevel quality);

    void setPlayModes(List<PlayMode> modes);

    void setNetStatusListener(NetStatusListener listener);

    void setFrameRate(PlayFrameRate frameRate);

    void initialize(Context context, String appId, String accessKey, String bizId, String sign, long timestamp, String nonce, String uuid, String appToken, boolean isPhone);

    String getJoystickUrl();

    void onResume();

    /**
     * Returns the stream sessions as InputEntity items, the same type that sendPacket sends.
     */
    List<InputEntity> getStreamSessions();

    void setInputListener(RestartCallback callback);

    void setStreamResizable(boolean enabled);

    int getRegionId();

    void setStreamProtocol(int protocol);

    boolean isNetworkConnected();

    void release();

    void setOnDataListener(DataListener listener);

    /**
     * The start variants: by flow id here, with a view and activity (startPlayWithView,
     * startRenderView), without a view, or to a given id through startDirectConnect.
     */
    void startPlayWith(String flowId);

    void prepareForParams(String gameId, Bundle extraParams);

    boolean isRecordingEnabled();

    void resetStreamParams();

    void setMicMuted(boolean isMicMuted);

    void setTouchMode(int mode);

    String getLastSession();

    boolean isValidParam(String param);

    String getDeviceName();

    void startPlayWithView(LightPlayView playView, Activity activity);

    void sendText(String text);

    void setUseUdp(boolean enabled);

    PlayBitRate getCurrentBitRate();

    void setCursorVisible(boolean visible);

    void setTimeout(long milliSecond);

    void init(Context context, String appId, String accessKey, String bizId, String sign, String uuid, String appToken, boolean isPhone);

    void setAreaType(int areaType);

    void setQualityLevel(PlayQualityLevel quality);
}
