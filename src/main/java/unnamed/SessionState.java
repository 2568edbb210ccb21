/*
 * Holds one mutable record of the running session, which other classes read and write through its
 * public fields or its accessors. No method here synchronizes, so every thread that touches it
 * shares the fields as they are. Host and port are not stored here; they are read from
 * ConfigManager on each call. prepare starts the clock that getStreamDuration reads, and reset
 * clears the per-launch part of the state at the start of a new session.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.draletro.play.api.PlayOrientation;

import java.util.ArrayList;

/**
 * The running session's state: the game the area apply gave (flow id, ids, area), the pads and
 * free slots, the stream's flags, the queue, the network and the view showing the game. AppConfig
 * hands it out under several names (getGameInfo, getGameSession, getGameState, getAppState, ...).
 */
public class SessionState {

    /** The view showing the game. */
    public interface GameView {
        void setLoadingVisible(boolean visible);

        void setControlPanelVisible(boolean visible);

        void setGamePadVisible(boolean visible);

        Activity getActivity();
    }

    /**
     * setGameView and setView fill this field and view together, so both name the same object when
     * set through those methods.
     */
    public GameView gameView;
    public StreamPlayerView streamView;
    /**
     * Separate from the boolean landscape below, which setLandscape writes; nothing in this class
     * links the two.
     */
    public PlayOrientation orientation = PlayOrientation.LANDSCAPE;
    public boolean launched;
    public boolean prepared;
    public boolean cursorVisible;
    public boolean vibrateOpened;
    public String sessionId = "";
    public String sessionToken = "";
    public boolean hevcEnabled;
    public String gamePadUrl = "";
    public String clientId = "";
    public boolean onBack;
    public boolean onStop;
    public String ip = "";
    public boolean connected;
    public String lsVersion = "";
    public int areaAccessPort;
    public String clientSelfAddress = "";
    public String macAddress = "";
    public String connectTimeoutIdKey = "";
    public String userIp = "";
    public Context appContext;
    public String uuid = "";
    public boolean inputDisabled;
    public boolean landscape = true;
    public boolean legacyKeyMode;
    public boolean logFrameEvents;
    public boolean relativeMouse;
    public boolean releaseTouchSlotsOnStop;
    public boolean usbDriverEnabled;
    public boolean useH265;
    public boolean pointerCaptureEnabled;
    /**
     * Returned by getDeviceType and never changed by a setter here.
     */
    public String deviceType = "android-tv";
    public String sessionKey = "";
    public GameView view;
    public boolean launchSucceeded;
    public boolean queueReported;
    public int areaType;
    public int tryAreaType;
    public int h265Support;
    public boolean h265Forced;
    /**
     * Starts at 60; setFpsLimit overwrites it together with the private fpsLimit.
     */
    public int maxFps = 60;
    public int hdrMode;
    public boolean useKeyTimers = true;
    public boolean networkReady;
    public boolean suspended;

    private String flowId = "";
    private String deviceName = "";
    private String appName = "";
    private String scriptPath = "";
    private int gameId;
    private int gameIndex;
    private int regionId;
    private String regionName = "";
    private long delay;
    private int maxDelay;
    private int userSession;
    private long streamStartTime;
    private String uid = "";
    private int gid;
    private int ugid;
    private String roomId = "";
    private int fpsLimit;
    private int videoLevel;
    private int launchMode;
    private int gameStatus;
    private boolean controlPanelEnabled;
    private boolean playing;
    private boolean accEndStream;
    private boolean controlEndStream;
    private boolean render2Ready;
    private boolean multiControllerMode;
    private boolean controlLocked;
    private boolean touchControl;
    private boolean sentFlag;
    private long allocatableVPadId;
    /**
     * A value of -1 means no pad is current, and reset puts it back to -1.
     */
    private long currentVPad = -1;
    private int maxGamePadCount;
    /**
     * Final and handed out as is by getFreeSlots, so callers change this shared list directly;
     * reset empties it in place rather than replacing it.
     */
    private final ArrayList<ProtoMessages.SlotInfo> freeSlots = new ArrayList<>();

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        // A null flow id is stored as an empty string, so getFlowId never returns null.
        this.flowId = flowId == null ? "" : flowId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getUgid() {
        return ugid;
    }

    public void setUgid(int ugid) {
        this.ugid = ugid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    /**
     * Both limits take the same value, e.g. setFpsLimit(30) leaves fpsLimit and maxFps at 30.
     */
    public void setFpsLimit(int fps) {
        fpsLimit = fps;
        maxFps = fps;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public boolean isControlPanelEnabled() {
        return controlPanelEnabled;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setAccEndStream(boolean end) {
        accEndStream = end;
    }

    public void setControlEndStream(boolean end) {
        controlEndStream = end;
    }

    public void setRender2Ready(boolean ready) {
        render2Ready = ready;
    }

    public void setLaunchSucceeded(boolean succeeded) {
        launchSucceeded = succeeded;
    }

    public boolean isMultiControllerMode() {
        return multiControllerMode;
    }

    public void setControlLocked(boolean locked) {
        controlLocked = locked;
    }

    public boolean isControlLocked() {
        return controlLocked;
    }

    public void setTouchControl(boolean touch) {
        touchControl = touch;
    }

    public boolean hasSentFlag() {
        return sentFlag;
    }

    public void setSentFlag(boolean sent) {
        sentFlag = sent;
    }

    /**
     * Reports only networkReady, not launched or prepared.
     */
    public boolean isReady() {
        return networkReady;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public long getAllocatableVPadId() {
        return allocatableVPadId;
    }

    public void setCurrentVPad(long vPadId) {
        currentVPad = vPadId;
    }

    /**
     * Reads -1 after a reset until setCurrentVPad is called.
     */
    public long getCurrentVPad() {
        return currentVPad;
    }

    public int getMaxGamePadCount() {
        return maxGamePadCount;
    }

    public ArrayList<ProtoMessages.SlotInfo> getFreeSlots() {
        return freeSlots;
    }

    /** The allocated pad as the result listener gets it (JSON). */
    public String getGamePadInfo(int vPadId, String uuid) {
        // A null uuid becomes an empty string, e.g. (2, "ab") gives {"vPadId":2,"uuid":"ab"} and
        // (2, null) gives {"vPadId":2,"uuid":""}.
        return "{\"vPadId\":" + vPadId + ",\"uuid\":\"" + (uuid == null ? "" : uuid) + "\"}";
    }

    public void setGameView(GameView view) {
        // Both view fields are set so code that reads either one sees the same view.
        this.gameView = view;
        this.view = view;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionInfo(int regionId, String regionName) {
        this.regionId = regionId;
        this.regionName = regionName;
    }

    /** Milliseconds since the session was prepared. */
    public long getStreamDuration() {
        // A start time of 0 means prepare has not run since the last reset, and the duration is 0
        // then; e.g. prepared at 10000 ms and read at 12500 ms gives 2500.
        return streamStartTime == 0 ? 0 : System.currentTimeMillis() - streamStartTime;
    }

    public void prepare() {
        // Calling prepare again restarts the count from now.
        streamStartTime = System.currentTimeMillis();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMaxDelay(int maxDelay) {
        this.maxDelay = maxDelay;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameIndex(int gameIndex) {
        this.gameIndex = gameIndex;
    }

    public void setScriptPath(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    public void setUserSession(int userSession) {
        this.userSession = userSession;
    }

    public void setCursorVisible(boolean visible) {
        cursorVisible = visible;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setVibrate(boolean vibrate) {
        vibrateOpened = vibrate;
    }

    public void setView(GameView view) {
        // Delegates so both view fields stay the same.
        setGameView(view);
    }

    public boolean isOnBack() {
        return onBack;
    }

    public boolean isOnStop() {
        return onStop;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getHost() {
        // Read from ConfigManager on each call, so a change there shows up here at once.
        return ConfigManager.getInstance().getHost();
    }

    public int getPort() {
        return ConfigManager.getInstance().getPort();
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isPointerCaptureEnabled() {
        return pointerCaptureEnabled;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** Start of a new session: everything back to its default. */
    public void reset() {
        // Only the fields cleared below change; ids, region, network fields, views, gamePadUrl and
        // the stream options keep their earlier values.
        flowId = "";
        playing = false;
        launched = false;
        prepared = false;
        streamStartTime = 0;
        launchSucceeded = false;
        queueReported = false;
        accEndStream = false;
        controlEndStream = false;
        render2Ready = false;
        sentFlag = false;
        currentVPad = -1;
        // Cleared in place, so a reference taken earlier through getFreeSlots sees the list empty.
        freeSlots.clear();
    }
}
