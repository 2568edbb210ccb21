/*
 * Exposes a cloud game streaming player API by forwarding each call to process-wide singletons.
 * AppConfig holds the session, game, stream, device and play state. ConnectionManager's channel
 * sends packets to the stream, PlayerEventDispatcher keeps the registered listeners, and
 * SdkEventBusImpl carries the PREPARE, STARTPLAY and STARTDIRECTCONNECT events that drive the
 * flow. The expected order is initialize (or init/initSdk), then prepareGame or one of its
 * wrappers, then startPlayWithView or startDirectConnect, and finally release, which ends in
 * finalDestroy tearing the singletons down. Most setters only store a value in AppConfig; several
 * also push a packet or update the bound view at once, some only while GameFlowManager reports
 * playing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.datacenter.entity.PrintScreenEntity;
import com.draletro.core.datacenter.entity.ScanCodeEntity;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventMessage;
import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.core.receiver.LightPlayToolReceiver;
import com.draletro.play.api.GameType;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayMode;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.api.PlayQualityLevel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many API methods are synchronized on the instance, so calls made on this object from different
 * threads do not interleave with prepare, release or initialize.
 */
public class SdkManager implements WeierPlayer {
    private static String TAG = "SDKManager";
    /**
     * Starts true so the first initialize does not force a teardown; initialize sets it false and
     * finalDestroy sets it back to true as one of its last steps.
     */
    public boolean released = true;
    /**
     * Filled lazily by getInstance and never cleared in this class, so later calls reuse the same
     * object across sessions.
     */
    private static SdkManager instance = null;
    /**
     * Wall-clock milliseconds recorded by onStop and passed with the resume report in onResume;
     * initialize and onResume reset it to 0.
     */
    public long stopTimestamp;

    /**
     * Only logs; the session data lives in AppConfig and the singletons, and an instance holds
     * only released and stopTimestamp.
     */
    public SdkManager() {
        Logger3.logClass(TAG, Subscribe.class.getName());
    }

    /**
     * Builds a log string of the form [key=value, ...]; a null bundle gives "[NULL]" and an empty
     * one gives "[]".
     */
    private String bundleToString(Bundle extraParams) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                // The length is 1 only while just "[" has been written, so the separator goes
                // between entries and never before the first; for keys a=1 and b=x the result is
                // "[a=1, b=x]".
                if (builder.length() > 1) {
                    builder.append(", ");
                }
                // A null value reaches StringBuilder.append as a null String and is written as the
                // text "null".
                builder.append(key).append("=").append(objectToString(extraParams.get(key)));
            }
        } else {
            builder.append("NULL");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returns strings unchanged, decodes byte arrays with the platform default charset, uses
     * toString for anything else, and returns null for null.
     */
    private String objectToString(Object obj) {
        if (obj != null) {
            if (obj instanceof String) {
                return (String) obj;
            }
            if (obj instanceof byte[]) {
                return new String((byte[]) obj);
            }
            return obj.toString();
        }
        return null;
    }

    /**
     * Builds a per-game script path from the id. For gameId 42 it appends "42\\42.bat" to the
     * fixed list directory. It also copies the app name and user token into game and session info
     * and clears the prepared flag, so the play that follows starts from an unprepared state.
     */
    private void prepareGameDir(int gameId) {
        String gameDir = "D:\\lightstreamer\\var\\gamelist\\";
        String scriptPath = gameDir + gameId + "\\" + gameId + ".bat";

        AppConfig.getInstance().getGameInfo().setScriptPath(scriptPath);
        AppConfig.getInstance().getGameInfo().setGameId(gameId);
        AppConfig.getInstance().getGameInfo().setAppName(AppConfig.getInstance().getSessionInfo().appName);
        AppConfig.getInstance().getGameInfo().setGameIndex(gameId);
        // The access token is taken from the user token already stored in session info, not from a
        // caller argument.
        AppConfig.getInstance().getSessionInfo().setAccessToken(AppConfig.getInstance().getSessionInfo().userToken);
        AppConfig.getInstance().getPlayState().setPrepared(false);
    }

    /**
     * Keeps the requested level unless its ordinal is above the device display level while
     * DisplayModeUtils reports mode 2; in that one case the display level is stored instead.
     * Example: a request with ordinal 3 against display ordinal 2 in mode 2 stores the display
     * level; the same request in any other mode is stored as given.
     */
    private void makeSureResolutionSafe(PlayQualityLevel playQualityLevel) {
        PlayQualityLevel displayQualityLevel = DeviceInfoUtils.getQualityLevel();
        if (playQualityLevel.ordinal() <= displayQualityLevel.ordinal() || DisplayModeUtils.getMode() != 2) {
            AppConfig.getInstance().getStreamConfig().setQualityLevel(playQualityLevel);
            return;
        }
        Logger3.log(9, TAG, "makeSureResolutionSafe: SettingQualityLevel is higher than displayQualityLevel, displayLevel=" + displayQualityLevel + ", settingLevel=" + playQualityLevel);
        AppConfig.getInstance().getStreamConfig().setQualityLevel(displayQualityLevel);
    }

    /**
     * Creates an AppBridge on first use and keeps it in the static field, so every later call
     * returns that same object.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            Logger3.log(9, TAG, "API-> createInstance");
            instance = new AppBridge();
        }
        return instance;
    }

    @Override
    public boolean isSoundEnabled() {
        return VolumeManager.getInstance().isEnabled();
    }

    @Override
    public synchronized void setAppToken(String token) {
        Logger3.log(9, TAG, "API-> setAppToken");
        if (token != null) {
            AppConfig.getInstance().getSessionInfo().setAppToken(token);
        } else {
            AppConfig.getInstance().getSessionInfo().setAppToken("");
        }
    }

    @Override
    public synchronized boolean isVibrateOpened() {
        Logger3.log(3, TAG, "API-> isVibrateOpend");
        return AppConfig.getInstance().getPlayState().vibrateOpened;
    }

    @Override
    public void setCallback(PlayErrorListener listener) {
        PlayerEventDispatcher.getInstance().addPlayErrorListener(listener);
    }

    @Override
    public void setBitRateKbps(int bitRateKbps) {
        Logger3.log(9, TAG, "API-> setBitRateKbps" + bitRateKbps);
        AppConfig.getInstance().getStreamConfig().setBitRate(bitRateKbps);
        ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createTimePacket(bitRateKbps));
    }

    @Override
    public synchronized void setGameInfo(GameType gameType, String gameInfo) {
        AppConfig.getInstance().getSessionInfo().setGameInfo(gameType, gameInfo);
    }

    @Override
    public void setStreamOptions(boolean isControlGamePad, boolean isMobileStream, ResultListener2 callback) {
        AppConfig.getInstance().getSessionInfo().streamFlag = isMobileStream;
        InputControllerManager.getInstance().requestGamePad(callback, isControlGamePad);
    }

    @Override
    public PlayFrameRate getFrameRate() {
        return AppConfig.getInstance().getStreamConfig().frameRate;
    }

    @Override
    public void setDeviceId(String deviceId) {
        AppConfig.getInstance().getSessionInfo().setDeviceId(deviceId);
    }

    @Override
    public synchronized void setReleasedListener(ReleasedListener listener) {
        Logger3.log(9, TAG, "API-> setOnReleasedListener");
        PlayerEventDispatcher.getInstance().addReleasedListener(listener);
    }

    @Override
    public void startPlayWithoutView() {
        startPlayWithView(null, null);
    }

    @Override
    public synchronized void setFullScreenMode(boolean isFullScreen) {
        Logger3.log(9, TAG, "API-> setFullScreenMode:" + isFullScreen);
        AppConfig.getInstance().getStreamConfig().setFullScreen(isFullScreen);
        // The stored flag is always updated; the view is refreshed only when a stream view exists
        // and the flow reports playing.
        if (AppConfig.getInstance().getPlayState().streamView != null && GameFlowManager.getInstance().isPlaying()) {
            AppConfig.getInstance().getPlayState().streamView.refreshRender();
        }
    }

    @Override
    public void disableRendering() {
        AppConfig.getInstance().getSessionInfo().setInputEnabled(true);
    }

    @Override
    public void sendMessage(VPadCallback callback, int value) {
        // While no game is playing the callback gets an error and no slot request is made, so
        // callback must be non-null on that path.
        if (!GameFlowManager.getInstance().isPlaying()) {
            callback.onError("game is not running");
        } else {
            InputControllerManager.getInstance().requestPlayerSlot(callback, value);
        }
    }

    @Override
    public int getDownloadSpeed() {
        return (int) AppConfig.getInstance().getGameInfo().getStreamDuration();
    }

    @Override
    public int getResolutionIndex() {
        return AppConfig.getInstance().getStreamConfig().resolutionIndex;
    }

    @Override
    public void setEventListener(TextListener listener) {
        PlayerEventDispatcher.getInstance().addTextListener(listener);
    }

    @Override
    public void sendInputEvent(VPadCallback callback, int value) {
        InputControllerManager.getInstance().releaseVPadAsync(callback, value);
    }

    @Override
    public synchronized void resumeStream() {
        // Only marks the stream active on ConnectionManager; unlike pauseStream and recoverStream
        // it posts no report.
        Logger3.log(9, TAG, "API-> resumeStream");
        ConnectionManager.getInstance().setStreamActive(true);
    }

    @Override
    public void setAudioMuted(boolean isAudioMuted) {
        // The stored flag holds for views bound later, and a view bound now is updated at once.
        AppConfig.getInstance().getSessionInfo().setAudioMuted(isAudioMuted);
        if (AppConfig.getInstance().getPlayState().streamView != null) {
            AppConfig.getInstance().getPlayState().streamView.setMuted(isAudioMuted);
        }
    }

    @Override
    public synchronized void initSdk(Context context, String appID, String accessKey, String bizId, String sign, String uuid, String appToken, boolean isPhone) {
        // Delegates with the given sign, a zero timestamp and an empty nonce.
        initialize(context, appID, accessKey, bizId, sign, 0L, "", uuid, appToken, isPhone);
    }

    @Override
    public void startRenderView(LightPlayView view, Activity activity) {
        Logger3.log(9, TAG, "API-> startRenderView");
        bindView(view, activity);
        if (view != null) {
            view.startStream();
        }
        // Called on activity even when view is null, so activity must always be given here.
        AppConfig.getInstance().getSessionInfo().initRenderContext(activity.getApplicationContext());
    }

    @Override
    public synchronized void pauseStream() {
        Logger3.log(9, TAG, "API-> pauseStream");
        ConnectionManager.getInstance().pause();
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_INTERFACE_PAUSESTREAM);
    }

    @Override
    public void sendPacket(InputEntity packet, ResultListener2 callback) {
        if (packet == null || callback == null) {
            throw sneakyThrow(new Exception("null object"));
        }
        InputControllerManager.getInstance().releaseDevice(packet, callback);
    }

    @Override
    public void sendTouchEvent(VPadCallback callback, int x, int y) {
        InputControllerManager.getInstance().recycleVPad(callback, x, y);
    }

    @Override
    public synchronized void setPreparedListener(PlayStatusListener listener) {
        Logger3.log(3, TAG, "API-> setOnPreparedListener");
        PlayerEventDispatcher.getInstance().addPreparedListener(listener);
    }

    @Override
    public void setTimestamp(long timestamp) {
        AppConfig.getInstance().getSessionInfo().setTimestamp(timestamp);
    }

    @Override
    public void requestScreenshot(String params, PrintScreenCallback callback) {
        PrintScreenEntity params2 = null;
        try {
            params2 = new Gson().fromJson(params, new TypeToken<PrintScreenEntity>() {
            }.getType());
        } catch (Exception ignored) {
        }
        if (params2 == null) {
            throw sneakyThrow(new Exception("params error，please checkout out"));
        }
        AppConfig.getInstance().getSessionInfo().setScreenshotParams(params2);
        ConnectionManager.getInstance().requestScreenshot(callback);
    }

    @Override
    public synchronized void setStatusListener(PlayerLifecycleListener listener) {
        Logger3.log(3, TAG, "API-> setOnStatusListener");
        PlayerEventDispatcher.getInstance().addStatusListener(listener);
    }

    @Override
    public synchronized void setBitRateEnum(PlayBitRate playBitRate) {
        Logger3.log(9, TAG, "API-> setBitRateEnum" + playBitRate);
        AppConfig.getInstance().getStreamConfig().setBitRateEnum(playBitRate);
        AppConfig.getInstance().getStreamConfig().setBitRate(0);
        ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createTimePacket(playBitRate.ordinal()));
    }

    @Override
    public boolean isAutoRecover() {
        return AppConfig.getInstance().getSessionInfo().autoRecover;
    }

    @Override
    public void setShowCursor(boolean showCursor) {
        Logger3.log(9, TAG, "API-> setShowCursor:" + showCursor);
        AppConfig.getInstance().getDeviceInfo().setShowCursor(showCursor);
        if (GameFlowManager.getInstance().isPlaying()) {
            ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createCursorPacket(showCursor ? 1 : 2));
        }
    }

    @Override
    public void startDirectConnect(String yunID, LightPlayView playView, Activity activity) {
        setStreamProtocol(2);
        TimelineLogger.reset();
        ScanCodeEntity result = null;
        try {
            result = new Gson().fromJson(yunID, new TypeToken<ScanCodeEntity>() {
            }.getType());
        } catch (Exception ignored) {
        }
        if (result == null) {
            throw sneakyThrow(new Exception("params error，please checkout out"));
        }
        AppConfig.getInstance().getSessionInfo().setScanCodeEntity(result);
        ServerAddressManager.getInstance().setAddress(result.getAdd());
        AppConfig.getInstance().getGameInfo().setFlowId(result.getFlowId());
        // The port string is parsed with Integer.parseInt, so "49423" gives 49423; a null or
        // non-numeric port throws NumberFormatException after the address and flow id have already
        // been stored.
        ServerAddressManager.getInstance().setPort(Integer.parseInt(result.getPort()));
        AppConfig.getInstance().getSessionInfo().setAccessToken(result.getAToken());
        SdkEventBusImpl.getInstance().post(new EventMessage(EventMessage.EventType.STARTDIRECTCONNECT));
        if (playView != null && activity != null) {
            AppConfig.getInstance().getPlayState().setView(playView);
            playView.setAppActivity(activity);
        }
    }

    @Override
    public void setOrientation(PlayOrientation orientation) {
        Logger3.log(9, TAG, "API-> setOrientation:" + orientation);
        AppConfig.getInstance().getStreamConfig().setOrientation(orientation);
    }

    @Override
    public void setSessionToken(String sessionToken) {
        AppConfig.getInstance().getSessionInfo().setSessionTokenValue(sessionToken);
    }

    @Override
    public synchronized void updateToken(String appToken) {
        Logger3.log(9, TAG, "API-> updateToken");
        AppConfig.getInstance().getSessionInfo().updateToken(appToken);
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        if (AppConfig.getInstance().getPlayState().streamView != null) {
            AppConfig.getInstance().getPlayState().streamView.setInputEnabled(enabled);
        }
    }

    @Override
    public synchronized void setKeepAlive(boolean isKeepAlive) {
        AppConfig.getInstance().getSessionInfo().setKeepAlive(isKeepAlive);
    }

    @Override
    public void setSessionListener(WeierPlayParams listener) {
        AppConfig.getInstance().getSessionInfo().setSessionListener(listener);
    }

    @Override
    public synchronized void setDeviceIdentity(String deviceIdentity) {
        AppConfig.getInstance().getDeviceInfo().setDeviceIdentity(deviceIdentity);
    }

    @Override
    public void setClipboardEnabled(boolean enabled) {
        AppConfig.getInstance().getSessionInfo().setClipboardEnabled(enabled);
    }

    @Override
    public synchronized void setUserSession(int userId) {
        AppConfig.getInstance().getGameInfo().setUserSession(userId);
    }

    @Override
    public void setGameType(int gameType) {
        Logger3.log(9, TAG, "API-> setGameType:" + gameType);
        AppConfig.getInstance().getSessionInfo().setGameType(gameType);
    }

    @Override
    public void setHardwareDecode(boolean enabled) {
        AppConfig.getInstance().getSessionInfo().setHardwareDecode(enabled);
    }

    @Override
    public int[] getSupportedResolutions() {
        return DeviceInfoUtils.getDesiredScreenSize();
    }

    @Override
    public void setCodecType(int type) {
        AppConfig.getInstance().getSessionInfo().setCodecType(type);
    }

    @Override
    public void setPlayListener(PlayCallback callback) {
        PlayerEventDispatcher.getInstance().addMessageListener(callback);
    }

    @Override
    public synchronized void setActiveState() {
        Logger3.logWithCode(9, TAG, 0, "API-> setActiveState");
        ConnectionManager.getInstance().getChannel().sendState((short) -1, (short) 0);
        ConnectionManager.getInstance().getChannel().sendState((short) 1, (short) 0);
        AppConfig.getInstance().getGameInfo().setMaxDelay(Integer.MAX_VALUE);
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        AppConfig.getInstance().getSessionInfo().setPlayMode(playMode);
    }

    @Override
    public synchronized String getSessionId() {
        return AppConfig.getInstance().getGameInfo().sessionId;
    }

    @Override
    public synchronized void reportErrcode(int errCode) {
        Logger3.log(9, TAG, "API-> reportErrcode:" + errCode);
        AppReportManager.getInstance().postSimpleReport(ReportCode.getEnum(errCode, 0, false, "APP检测到异常需要退出"));
    }

    @Override
    public synchronized void prepareWithParams(String gameId, String bEParams, String lsParams) {
        Logger3.log(9, TAG, "API-> prepare," + String.format("gameId:%s,bEParams:%s,lsParams:%s", gameId, bEParams, lsParams));
        if (!TextUtils.isEmpty(bEParams)) {
            AppConfig.getInstance().getSessionInfo().setBeParams(bEParams);
        }
        if (!TextUtils.isEmpty(lsParams)) {
            AppConfig.getInstance().getSessionInfo().setLsParams(lsParams);
        }
        prepareGame(gameId);
    }

    @Override
    public synchronized boolean isFullScreen() {
        Logger3.log(3, TAG, "API-> isFullScreen");
        return AppConfig.getInstance().getStreamConfig().fullScreen;
    }

    @Override
    public SurfaceView getStreamView() {
        return AppConfig.getInstance().getPlayState().streamView.getStreamView();
    }

    @Override
    public boolean isAutoConnect() {
        return AppConfig.getInstance().getSessionInfo().autoConnect;
    }

    @Override
    public synchronized void onStop() {
        Logger3.log(9, TAG, "API-> onStop");
        AppConfig.getInstance().getDeviceInfo().setPaused(true);
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_STATUS_ON_STOP);
        if (AppConfig.getInstance().getPlayState().streamView != null) {
            AppConfig.getInstance().getPlayState().streamView.pause();
        }
        QualityReportManager.getInstance().getReport().setPaused(true);
        this.stopTimestamp = System.currentTimeMillis();
    }

    @Override
    public synchronized void recoverStream() {
        Logger3.log(9, TAG, "API-> recoverStream");
        ConnectionManager.getInstance().recover();
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_INTERFACE_RECOVERSTREAM);
    }

    @Override
    public void setHeadsetEnabled(boolean enabled) {
        AppConfig.getInstance().getSessionInfo().setHeadsetEnabled(enabled);
    }

    @Override
    public void sendRawBytes(byte[] msg) {
        ConnectionManager.getInstance().getChannel().sendRaw(msg);
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        AppConfig.getInstance().getSessionInfo().setAutoReconnect(autoReconnect);
    }

    @Override
    public void setShowFps(boolean showFps) {
        AppConfig.getInstance().getSessionInfo().setShowFps(showFps);
    }

    @Override
    public boolean isTouchEnabled() {
        return AppConfig.getInstance().getSessionInfo().touchEnabled;
    }

    @Override
    public void setStatusExListener(StatusExtraListener listener) {
        Logger3.log(3, TAG, "API-> setOnStatusExListener");
        PlayerEventDispatcher.getInstance().addStatusExtraListener(listener);
    }

    @Override
    public synchronized void prepareGame(String gameId) {
        if (DirectModeConfig.isDirectMode()) {
            DirectModeConfig.gameId = gameId;
            setAppToken("");
            AppConfig.getInstance().getGameInfo().setDelay(1L);
            PlayerEventDispatcher.getInstance().dispatchPrepared();
        } else if (!GameFlowManager.getInstance().isInState(GameFlowState.init)) {
            // Only logs and reports when the flow is not in its init state; nothing is prepared in
            // that case.
            Logger3.log(6, TAG, "API-> prepare fail, sdk not initialized, you can also continue but some mistake would occor,status:" + GameFlowManager.getInstance().getState());
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_INIT_AUTH_FAILED, "must call init() before call prepare()!!");
        } else if (GameFlowManager.getInstance().isInState(GameFlowState.releasing)) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_INIT_AUTH_FAILED, "must call init() before call prepare()!! and last game is releasing!!");
        } else {
            Logger3.log(9, TAG, "API-> prepare,gameID:" + gameId);
            int parseGameId = GameIdUtils.parseGameId(gameId);
            // A negative parse result is treated as an invalid id and only produces a report.
            if (parseGameId < 0) {
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_REQ_GAME_ID_INVAID);
            } else if (AppConfig.getInstance().getGameInfo().areaType < 0) {
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_PARAMS_AREATYPE_INVALID);
            } else if (!GameIdUtils.isValidGameKey(AppConfig.getInstance().getSessionInfo().gameKey)) {
            } else {
                AppConfig.getInstance().getGameInfo().setGameId(parseGameId);
                PlayQualityLevel displayQualityLevel = DeviceInfoUtils.getQualityLevel();
                // Caps the stored quality when its ordinal exceeds the display level while session
                // stream mode is 2. Example: stored ordinal 3 and display ordinal 1 stores the
                // display level. The check reads the session's stream mode, not the
                // DisplayModeUtils mode used by makeSureResolutionSafe.
                if (AppConfig.getInstance().getStreamConfig().qualityLevel.ordinal() > displayQualityLevel.ordinal() && AppConfig.getInstance().getSessionInfo().getStreamMode() == 2) {
                    Logger3.log(9, TAG, "SettingQualityLevel is higher than displayQualityLevel, displayLevel=" + displayQualityLevel + ", settingLevel=" + AppConfig.getInstance().getStreamConfig().qualityLevel);
                    AppConfig.getInstance().getStreamConfig().setQualityLevel(displayQualityLevel);
                }
                postPrepareEvent();
            }
        }
    }

    @Override
    public synchronized Object debug_get(String key) {
        return GameStatsRouter.getValueByKey(key);
    }

    @Override
    public synchronized boolean debug_set(String key, Object arg1, Object arg2, Object arg3, Object arg4) {
        return GameStatsRouter.setValueByKey(key, arg1, arg2, arg3, arg4);
    }

    @Override
    public PlayQualityLevel getQualityLevel() {
        return AppConfig.getInstance().getStreamConfig().qualityLevel;
    }

    @Override
    public synchronized void setErrorListener(ErrorListener listener) {
        Logger3.log(3, TAG, "API-> setOnErrorListener");
        PlayerEventDispatcher.getInstance().addErrorListener(listener);
    }

    @Override
    public boolean hasSessionToken() {
        return !TextUtils.isEmpty(AppConfig.getInstance().getGameInfo().sessionToken);
    }

    @Override
    public synchronized void setVibrate(boolean isVibrateOpen) {
        Logger3.log(9, TAG, "API-> setVibrate,open:" + isVibrateOpen);
        AppConfig.getInstance().getPlayState().setVibrate(isVibrateOpen);
        VolumeManager.getInstance().setVibrateEnabled(isVibrateOpen);
    }

    @Override
    public void setLogListener(LogCallback callback) {
    }

    @Override
    public boolean isHevcSupported() {
        return AppConfig.getInstance().getGameInfo().hevcEnabled;
    }

    @Override
    public void setDataListener(StringListener listener) {
        PlayerEventDispatcher.getInstance().addStringListener(listener);
    }

    @Override
    public synchronized String getVersion() {
        return AppConfig.getInstance().getDeviceInfo().sdkVersion;
    }

    @Override
    public void setSignalListener(SummaryCallback callback) {
        InputControllerManager.getInstance().querySummary(callback);
    }

    @Override
    public synchronized void uninit() {
        Logger3.log(9, TAG, "API-> uninit");
    }

    /**
     * Runs in two parts. If the flow has reached startGsmAndLs and a ConnectionManager exists,
     * startConnection is called first. The rest runs only once the flow has reached prepareArea
     * and a cloud config is loaded: a JSON release request with the session ids, the user token
     * and type 0 is posted asynchronously to the server address. Its outcome is only reported,
     * never returned.
     */
    public void releaseArea() {
        if (GameFlowManager.getInstance().hasState(GameFlowState.startGsmAndLs) && ConnectionManager.hasInstance()) {
            ConnectionManager.getInstance().startConnection();
        }
        if (!GameFlowManager.getInstance().hasState(GameFlowState.prepareArea)) {
            return;
        }
        if (CloudConfigCenter.getInstance().getCurrentConfig() != null) {
            JSONObject jobject = new JSONObject();
            try {
                jobject.put("uuid", AppConfig.getInstance().getSessionInfo().uuid);
                jobject.put("ugid", AppConfig.getInstance().getGameInfo().getUgid());
                jobject.put("utoken", AppConfig.getInstance().getSessionInfo().userToken);
                jobject.put("flow_id", AppConfig.getInstance().getGameInfo().getFlowId());
                // The device id is the Android secure ANDROID_ID read through the application
                // context held in session info, so that context must already be set by initialize.
                jobject.put("dev_id", Settings.Secure.getString(AppConfig.getInstance().getSessionInfo().appContext.getContentResolver(), "android_id"));
                jobject.put("session_id", AppConfig.getInstance().getSessionInfo().sessionId);
                jobject.put("type", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Serialized before the removal below, so the sent body still carries utoken and only
            // the logged copy lacks it.
            String requestBody = jobject.toString();
            // The user token is kept out of the log.
            jobject.remove("utoken");
            Logger3.log(8, TAG, "json:" + jobject.toString());
            // The client is built on RetryHttpClient.EXECUTOR, and the callback's methods run
            // whenever that asynchronous request completes.
            new RetryHttpClient.Builder().setExecutor(RetryHttpClient.EXECUTOR).build().postAsync(ServerAddressManager.getInstance().getAddress(), requestBody, new HttpCallback() {
                @Override
                public CallEventListener getEventListener() {
                    return null;
                }

                @Override
                public void onFailure(int retCode, String msg) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELEASE_AREA_FAIL, "retCode:" + retCode + ",Msg:" + msg);
                }

                @Override
                public void onSuccess(String response, long time) {
                    Gson gson = new Gson();
                    try {
                        AreaAccessInfo entity = gson.fromJson(response, new TypeToken<AreaAccessInfo>() {
                        }.getType());
                        // A null entity, a null ret or a ret code of 0 all count as success; any
                        // other code is mapped to its own report through ReportCode.getEnum.
                        if (entity == null || entity.getRet() == null || entity.getRet().getCode() == 0) {
                            AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_RELEASE_AREA_SUCCESS, response, 0, 0, "", time);
                        } else {
                            AppReportManager.getInstance().postReportWithMessage(ReportCode.getEnum(entity.getRet().getCode(), 0, false, "释放区域失败"), response);
                        }
                    } catch (Exception e) {
                        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELEASE_AREA_FAIL, e.getMessage() + "," + response);
                    }
                }
            });
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        GameStatsRouter.setValueByKey("8DF20A61-298E-4696-A1ED-22C51E47CDCF2009", debug, null, null, null);
    }

    @Override
    public void setMouseEnabled(boolean success) {
        VolumeManager.getInstance().setEnabled(success);
    }

    @Override
    public void prepareBytes(String gameId, byte[] bEParams, byte[] lsParams) {
        String bEParamsStr = null;
        String lsParams2 = bEParams == null ? null : bEParams.length > 0 ? new String(bEParams) : null;
        if (lsParams != null) {
            bEParamsStr = lsParams.length > 0 ? new String(lsParams) : null;
        }
        prepareWithParams(gameId, lsParams2, bEParamsStr);
    }

    @Override
    public synchronized void prepareWithExternal(String gameId, String externalParam) {
        Logger3.log(9, TAG, "API-> prepare," + String.format("gameId:%s,externalParam:%s", gameId, externalParam));
        AppConfig.getInstance().getSessionInfo().setBeParams(externalParam);
        prepareGame(gameId);
    }

    /**
     * The view is stored in both play state and player context whenever it is non-null, but it is
     * tied to an activity only when both are given.
     */
    public void bindView(LightPlayView playView, Activity activity) {
        if (playView != null) {
            AppConfig.getInstance().getPlayState().setView(playView);
            AppConfig.getInstance().getPlayerContext().lightPlayView = playView;
        }
        if (playView != null && activity != null) {
            playView.setAppActivity(activity);
        }
    }

    @Override
    public void setAudioListener(TimestampListener listener) {
        PlayerEventDispatcher.getInstance().addPositionListener(listener);
    }

    @Override
    public void setPlayStateListener(InfoListener listener) {
        PlayerEventDispatcher.getInstance().addInfoListener(listener);
    }

    @Override
    public void setScreenRotate(boolean auto) {
        AppConfig.getInstance().getSessionInfo().setScreenRotate(auto);
    }

    @Override
    public void setStreamParams(PlayQualityLevel quality, PlayFrameRate fps, PlayBitRate bitRate, int bitRateKbps) {
        Logger3.log(9, TAG, "API-> setStreamParams: size = " + quality + ", fps=" + fps + ", BitRate=" + bitRate + ", kbps=" + bitRateKbps);
        if (quality != null) {
            AppConfig.getInstance().getStreamConfig().setQualityLevel(quality);
        }
        if (fps != null) {
            AppConfig.getInstance().getStreamConfig().setFrameRateEnum(fps);
        }
        if (bitRate != null) {
            AppConfig.getInstance().getStreamConfig().setBitRateEnum(bitRate);
        }
        AppConfig.getInstance().getStreamConfig().setBitRate(bitRateKbps);
        int[] desiredScreenSize = DeviceInfoUtils.getDesiredScreenSize();
        ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createPositionPacket(desiredScreenSize[0], desiredScreenSize[1], AppConfig.getInstance().getStreamConfig().getColorFormat(), AppConfig.getInstance().getStreamConfig().fps));
    }

    /**
     * The ip is only logged; appId serves as the game id for the script path before play starts.
     */
    public synchronized void startPlay(String ip, int appId, LightPlayView playView, Activity activity) {
        Logger3.log(9, TAG, "API-> startPlay " + String.format("ip:%s,appId:%d", ip, appId));
        prepareGameDir(appId);
        startPlayWithView(playView, activity);
    }

    @Override
    public synchronized void setQuality(PlayQualityLevel quality) {
        Logger3.log(9, TAG, "API-> setQuality:" + quality);
        AppConfig.getInstance().getStreamConfig().setQualityLevel(quality);
        // Compares enum ordinals, so this holds for every flow state declared after init.
        if (GameFlowManager.getInstance().getState().ordinal() > GameFlowState.init.ordinal()) {
            makeSureResolutionSafe(quality);
        }
        if (GameFlowManager.getInstance().isPlaying()) {
            int[] desiredScreenSize = DeviceInfoUtils.getDesiredScreenSize();
            ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createSizePacket(desiredScreenSize[0], desiredScreenSize[1]));
        }
    }

    @Override
    public void setPlayModes(List<PlayMode> modes) {
        AppConfig.getInstance().getSessionInfo().setPlayModes(modes);
    }

    /**
     * Tears down the session in a fixed order. A persistent session never releases its area,
     * whatever isReleaseArea says. Reporters stop and the area is released before
     * ConnectionManager is released, and the remaining managers are then stopped, reset or
     * released. The final report goes to the listener dispatcher captured before its instance is
     * released.
     */
    public synchronized void finalDestroy(boolean isReleaseArea, ReportCode code) {
        Logger3.log(9, TAG, "API-> finalDestroy");
        boolean isReleaseArea2 = isReleaseArea;
        if (AppConfig.getInstance().getSessionInfo().isPersistent()) {
            isReleaseArea2 = false;
        }
        QualityReportManager.getInstance().stop();
        QualityReportManager.getInstance().release();
        ErrorMonitor.getInstance().stop();
        StartupTracker.getInstance().finish();
        if (isReleaseArea2) {
            releaseArea();
        }
        // The packet sequence is reset before the connection is released, so a later session
        // starts numbering again.
        PacketCreator.resetSequence();
        ConnectionManager.getInstance().release();
        StatsCollector.getInstance().stop();
        AppReportManager.getInstance().clearReports();
        if (!AppConfig.getInstance().getPlayState().launched && code.isInError()) {
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_LAUNCH_FAILED);
        }
        if (AppConfig.getInstance().getPlayState().streamView != null) {
            AppConfig.getInstance().getPlayState().streamView.release();
        }
        AppConfig.getInstance().getPlayState().reset();
        TimeoutManager.getInstance().reset();
        NetworkStatusHelper.getInstance().stopReporting();
        CloudConfigCenter.getInstance().releaseConfigManager();
        ConnectionManager.getInstance().stopConnection();
        PingManager.getInstance().stop();
        NetworkClient.getInstance().disconnect();
        ListenerHub.getInstance().reset();
        RotationManager.getInstance().stop();
        ConnectionManager.getInstance().resetConnection();
        InputControllerManager.getInstance().reset();
        AppReportManager.getInstance().init();
        onReleaseHook();
        FeatureToggles.apply();
        LightPlayToolReceiver.unregister();
        ConnectionManager.clear();
        NetworkClient.releaseInstance();
        NetworkStatusHelper.releaseInstance();
        LossDelayReporter.releaseInstance();
        SdkEventBusImpl.releaseInstance();
        GameFlowManager.destroyInstance();
        Logger3.flushLogs();
        StatsReportHelper.getInstance().stopReporting();
        StatsReportHelper.resetInstance();
        // Captured before releaseInstance so that the listeners registered during this session
        // still receive the final report below.
        PlayerEventDispatcher instance = PlayerEventDispatcher.getInstance();
        PlayerEventDispatcher.releaseInstance();
        if (code != null && !GameFlowManager.getInstance().hasState(GameFlowState.directScanCode) && !AppConfig.getInstance().getPlayState().launched && code.isInError()) {
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_LAUNCH_FAILED);
        }
        // Set before the report is sent, so an initialize call made from that report does not
        // force another finalDestroy.
        this.released = true;
        AppReportManager.getInstance().dispatchReport(instance, code);
    }

    @Override
    public synchronized void setNetStatusListener(NetStatusListener listener) {
        Logger3.log(3, TAG, "API-> setOnNetStatusListener");
        PlayerEventDispatcher.getInstance().addNetStatusListener(listener);
    }

    @Override
    public synchronized void setFrameRate(PlayFrameRate frameRate) {
        Logger3.log(9, TAG, "API-> setFrameRate:" + frameRate);
        AppConfig.getInstance().getStreamConfig().setFrameRateEnum(frameRate);
        if (GameFlowManager.getInstance().isPlaying()) {
            ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createFrameRatePacket(AppConfig.getInstance().getStreamConfig().fps));
        }
    }

    public void postPrepareEvent() {
        SdkEventBusImpl.getInstance().post(new EventMessage(EventMessage.EventType.PREPARE));
    }

    @Override
    public void initialize(Context context, String appId, String accessKey, String bizId, String sign, long timestamp, String nonce, String uuid, String appToken, boolean isPhone) {
        if (!this.released) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_INIT_WAITING_LASTGAME_RELEASED, "instance is running, pls call release before init");
            finalDestroy(true, ReportCode.NONE);
        }
        this.released = false;
        // Without a given uuid, reuse the stored one or derive one from the clock and store it.
        if (TextUtils.isEmpty(uuid)) {
            uuid = PreferenceUtils.getPreference(context, "random_uid");
            if (TextUtils.isEmpty(uuid)) {
                String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                // Takes six digits of the current millisecond count, leaving out the last digit;
                // for 1234567890123 (13 digits) substring(6, 12) gives "789012".
                uuid = currentTimeMillis.substring(currentTimeMillis.length() - 7, currentTimeMillis.length() - 1);
                PreferenceUtils.putPreference(context, "random_uid", uuid);
            }
        }
        LightPlayToolReceiver.register(context);
        this.stopTimestamp = 0L;
        // Runs before every AppConfig access below, which then fill the session, game, device and
        // stream parts in order.
        AppConfig.init();
        ServerAddressManager.getInstance().init();
        DirectModeConfig.setParams(appToken, uuid, appId);
        if (DirectModeConfig.isDirectMode()) {
            // The region id and name come from DirectModeConfig only in direct mode, after
            // setParams has received the token, uuid and app id.
            AppConfig.getInstance().getGameInfo().setRegionInfo(DirectModeConfig.regionId, DirectModeConfig.regionName);
        }
        VolumeManager.getInstance().init(context);
        Logger3.setLogTag(AppConfig.getInstance().getDeviceInfo().deviceTag);
        BuildUtils.init();
        // Receives the uuid after the fallback above, so the session always gets a non-empty uuid.
        AppConfig.getInstance().getSessionInfo().initSession(context, appId, accessKey, bizId, sign, timestamp, nonce, uuid, appToken, isPhone);
        AppConfig.getInstance().getGameInfo().prepare();
        AppConfig.getInstance().getDeviceInfo().initDevice(context);
        AppConfig.getInstance().getStreamConfig().resetParams();
        AppConfig.getInstance().getTimingInfo().startTime = System.currentTimeMillis();
        ConfigLoader.with(context).load();
        ServerAddressManager.getInstance().setSessionAddress(AppConfig.getInstance().getSessionInfo().appId);
        ServerAddressManager.getInstance().setAccessKey(AppConfig.getInstance().getSessionInfo().accessKey);
        WaterReportManager.getInstance().init();
        TimelineLogger.getInstance();
        StreamFactory.getOrCreateConnection();
        AppSourceChecker.getInstance().setSourceId(AppConfig.getInstance().getSessionInfo().appId);
        NetworkStatusHelper.getInstance().register(AppConfig.getInstance().getSessionInfo().appContext);
        NetworkClient.getInstance().connect();
        // Subclass hook, called after the network client connects and before the feature toggles
        // and startup task run.
        onInitialized();
        FeatureToggles.init();
        StartupTask.run();
        Logger3.log(9, TAG, "API-> init " + String.format("sdk init: appID:%s,bizId:%s,uuid:%s,isPhone:%b,timestamp:%d,nonce:%s", appId, bizId, uuid, Boolean.valueOf(isPhone), Long.valueOf(timestamp), nonce) + ",mac:" + AppConfig.getInstance().getDeviceInfo().macAddress + ",localIP:" + AppConfig.getInstance().getDeviceInfo().localIp + ",version:" + AppConfig.getInstance().getDeviceInfo().getVersionName() + ",glRenderer:" + AppConfig.getInstance().getDeviceInfo().gpuInfo.renderer + ",savedFingerprint:" + AppConfig.getInstance().getDeviceInfo().gpuInfo.fingerprint + ",ClientSupportHevc:" + AppConfig.getInstance().getDeviceInfo().hevcSupported);
        CloudConfigCenter.getInstance().init(context);
        StreamMonitor.getInstance().init(context);
        QualityReportManager.getInstance().init();
        QualityReportManager.getInstance().start();
        StatsReportHelper.getInstance().startReporting();
        // The game flow manager is initialized after all other setup; prepareGame checks its init
        // state before it will prepare a game.
        GameFlowManager.getInstance().init();
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_INIT_START);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the checked exception is thrown unchanged without a
        // throws clause; the RuntimeException return type lets callers write throw
        // sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }

    @Override
    public String getJoystickUrl() {
        return "https://webgame.example/lightplay/joystick/index.html#/?ip=" + DeviceInfoUtils.encodeBase64Url("ls-padh5.example") + "&port=" + DeviceInfoUtils.encodeBase64Url("49423");
    }

    public void onInitialized() {
    }

    @Override
    public synchronized void onResume() {
        Logger3.log(9, TAG, "API-> onResume");
        AppConfig.getInstance().getDeviceInfo().setPaused(false);
        AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_APP_STATUS_ON_RESUME, "", 0, 0, "", this.stopTimestamp);
        QualityReportManager.getInstance().getReport().setPaused(false);
        this.stopTimestamp = 0L;
        SdkEventBusImpl.getInstance().post(new ResumeEvent());
    }

    @Override
    public List<InputEntity> getStreamSessions() {
        return InputControllerManager.getInstance().getDeviceList();
    }

    @Override
    public void setInputListener(RestartCallback callback) {
        ConnectionManager.getInstance().setInputListener(callback);
    }

    public boolean isNoneState() {
        return GameFlowManager.getInstance().isInState(GameFlowState.none);
    }

    @Override
    public void setStreamResizable(boolean enabled) {
        AppConfig.getInstance().getSessionInfo().setStreamResizable(enabled);
        if (AppConfig.getInstance().getPlayState().streamView != null && GameFlowManager.getInstance().isPlaying()) {
            AppConfig.getInstance().getPlayState().streamView.setResizable(enabled);
        }
    }

    @Override
    public synchronized int getRegionId() {
        return AppConfig.getInstance().getGameInfo().getRegionId();
    }

    /**
     * Busy means any flow state other than none or releasing.
     */
    public synchronized boolean isBusy() {
        if (isNoneState() || isReleasing()) {
            return false;
        }
        return true;
    }

    @Override
    public void setStreamProtocol(int protocol) {
        Logger3.log(9, TAG, "API-> setStreamProtocol: " + protocol);
        AppConfig.getInstance().getSessionInfo().setStreamProtocol(protocol);
    }

    @Override
    public boolean isNetworkConnected() {
        return AppConfig.getInstance().getDeviceInfo().isNetworkConnected();
    }

    public boolean isReleasing() {
        return GameFlowManager.getInstance().isInState(GameFlowState.releasing);
    }

    @Override
    public synchronized void release() {
        if (isNoneState() || isReleasing()) {
            Logger3.log(6, TAG, "API-> release fail,state:" + GameFlowManager.getInstance().getState());
            return;
        }
        Logger3.log(9, TAG, "API-> release,state:" + GameFlowManager.getInstance().getState());
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_RELEASE);
        if (!GameFlowManager.getInstance().hasState(GameFlowState.directScanCode) && !AppConfig.getInstance().getPlayState().launched) {
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_LAUNCH_ABANDON);
        }
        finalDestroy(true, ReportCode.NONE);
    }

    @Override
    public void setOnDataListener(DataListener listener) {
        PlayerEventDispatcher.getInstance().addDataListener(listener);
    }

    @Override
    public void startPlayWith(String flowId) {
        startDirectConnect(flowId, null, null);
    }

    /**
     * Subclass hook, called during finalDestroy after AppReportManager is re-initialized and
     * before feature toggles are reapplied.
     */
    public void onReleaseHook() {
    }

    @Override
    public void prepareForParams(String gameId, Bundle extraParams) {
        Logger3.log(9, TAG, "API-> prepareForParams, extraParams=" + bundleToString(extraParams));
        String bEParams = null;
        String lsParams = null;
        if (extraParams != null) {
            bEParams = objectToString(extraParams.get("be_param"));
            lsParams = objectToString(extraParams.get("ls_param"));
            String kickUserId = extraParams.getString("kick_user_id");
            if (kickUserId != null) {
                try {
                    AppConfig.getInstance().getSessionInfo().setKickUserId(Integer.parseInt(kickUserId));
                } catch (Exception ignored) {
                }
            }
            AppConfig.getInstance().getDeviceInfo().setDevIdentity(extraParams.getString("dev_identity", ""));
        }
        prepareWithParams(gameId, bEParams, lsParams);
    }

    @Override
    public boolean isRecordingEnabled() {
        return AppConfig.getInstance().getSessionInfo().recordingEnabled;
    }

    @Override
    public void resetStreamParams() {
        ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createPingPacket());
    }

    @Override
    public void setMicMuted(boolean isMicMuted) {
        AppConfig.getInstance().getSessionInfo().setMicMuted(isMicMuted);
    }

    @Override
    public void setTouchMode(int mode) {
        AppConfig.getInstance().getSessionInfo().setTouchMode(mode);
    }

    @Override
    public synchronized String getLastSession() {
        return null;
    }

    @Override
    public boolean isValidParam(String param) {
        return DeviceInfoUtils.isMaliGpu(param);
    }

    @Override
    public String getDeviceName() {
        return AppConfig.getInstance().getGameInfo().getDeviceName();
    }

    @Override
    public synchronized void startPlayWithView(LightPlayView playView, Activity activity) {
        Logger3.log(9, TAG, "API-> startPlay");
        if (DirectModeConfig.isDirectMode()) {
            prepareGameDir(Integer.parseInt(DirectModeConfig.gameId));
        }
        if (playView != null && activity != null) {
            bindView(playView, activity);
        }
        SdkEventBusImpl.getInstance().post(new EventMessage(EventMessage.EventType.STARTPLAY));
    }

    @Override
    public void sendText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() >= 100) {
                text = text.substring(0, 100);
            }
            ConnectionManager.getInstance().getChannel().sendBytes(PacketCreator.createDataPacket(text.getBytes()));
        }
    }

    @Override
    public void setUseUdp(boolean enabled) {
        AppConfig.getInstance().getSessionInfo().setUseUdp(enabled);
    }

    @Override
    public synchronized PlayBitRate getCurrentBitRate() {
        return AppConfig.getInstance().getStreamConfig().bitRate;
    }

    @Override
    public synchronized void setCursorVisible(boolean visible) {
        AppConfig.getInstance().getPlayState().setCursorVisible(visible);
    }

    @Override
    public void setTimeout(long milliSecond) {
        AppConfig.getInstance().getSessionInfo().setTimeout(milliSecond);
    }

    @Override
    public void init(Context context, String appId, String accessKey, String bizId, String sign, String uuid, String appToken, boolean isPhone) {
        initSdk(context, appId, accessKey, bizId, sign, uuid, appToken, isPhone);
    }

    @Override
    public void setAreaType(int areaType) {
        AppConfig.getInstance().getGameInfo().setAreaType(areaType);
    }

    @Override
    public void setQualityLevel(PlayQualityLevel quality) {
        setQuality(quality);
    }

    /** The play view bound by bindView. */
    public SdkState.PlayerContext getViewHolder() {
        return AppConfig.getInstance().getPlayerContext();
    }

    /** The application context and uuid given to init. */
    public SdkState.ClientInfo getClientInfo() {
        // The object from AppConfig gets its context and uuid refreshed from session info on every
        // call before it is returned.
        SdkState.ClientInfo info = AppConfig.getInstance().getAppContext();
        info.context = AppConfig.getInstance().getSessionInfo().appContext;
        info.uuid = AppConfig.getInstance().getSessionInfo().uuid;
        return info;
    }

    /**
     * Returns the live game state object that the API methods above read and write.
     */
    public SessionState getGameInfo() {
        return AppConfig.getInstance().getGameInfo();
    }

    public SdkState.RuntimeState getRuntimeInfo() {
        return AppConfig.getInstance().getRuntimeState();
    }
}
