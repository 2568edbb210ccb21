/*
 * Groups the mutable state of one streaming session into ten holder objects, created once per
 * SdkState and exposed as final fields. Callers read and write the holders' public fields directly
 * or through thin setters. Only a few setters derive one value from another: the app token feeds
 * the user token, an IPv6 address sets its support flag, and fps follows the frame-rate setting.
 * Nothing here synchronizes, so threads that share a holder must order their own access.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.draletro.core.datacenter.entity.PrintScreenEntity;
import com.draletro.core.datacenter.entity.ScanCodeEntity;
import com.draletro.play.api.GameType;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayMode;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.api.PlayQualityLevel;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * State of the streaming SDK's session, held by AppConfig (getSessionInfo, getStreamConfig,
 * getDeviceInfo, getRuntimeState, getStreamStats, ...). AppConfig.init() starts a fresh one.
 */
public class SdkState {
    /**
     * Built as a LaunchParams, so code that reaches it through this field sees only SessionInfo's
     * members unless it casts. The holders are final and never swapped; only their contents
     * change.
     */
    public final SessionInfo sessionInfo = new LaunchParams();
    public final StreamConfig streamConfig = new StreamConfig();
    public final DeviceState deviceInfo = new DeviceState();
    public final TimingInfo timingInfo = new TimingInfo();
    public final RuntimeState runtimeState = new RuntimeState();
    public final PlayerContext playerContext = new PlayerContext();
    public final ClientInfo clientInfo = new ClientInfo();
    public final StreamStats streamStats = new StreamStats();
    public final DebugSettings debugSettings = new DebugSettings();
    public final BuildConfigInfo buildConfig = new BuildConfigInfo();

    /** The session: credentials given to init, tokens, game and stream parameters. */
    public static class SessionInfo {
        /**
         * Set to the application context by initSession or initRenderContext, not to the context
         * passed in; it stays null until one of them receives a non-null context.
         */
        public Context appContext;
        /**
         * The string fields start as "" rather than null, but most setters store their argument as
         * given, so a null passed to setAccessToken or setDeviceId is kept as null; only
         * setAppToken maps null to "".
         */
        public String appId = "";
        public String accessKey = "";
        public String bizId = "";
        public String sign = "";
        public long timestamp;
        public String nonce = "";
        public String uuid = "";
        public String appToken = "";
        public String accessToken = "";
        public String userToken = "";
        public String sessionToken = "";
        public String userId = "";
        public String appName = "";
        public String gameKey = "";
        public String sessionId = "";
        public String sdkFlowId = "";
        public String flowId = "";
        public String roomId = "";
        public String lsVersion = "";
        public String gfeVersion = "";
        public String publicIp = "";
        public String rtspSessionUrl = "";
        public String engineIpv6Address = "";
        public String backendIpv6Address = "";
        public String areaAccessAddress = "";
        public String aSessionId = "";
        public String cSessionId = "";
        public String vSessionId = "";
        public String deviceId = "";
        public String beParams = "";
        public String lsParams = "";
        public boolean isPhone;
        public int areaType;
        public int gameId;
        public int ugid;
        public long vmId;
        /**
         * The default picture is 1280x720 at 30 frames per second with quality P720, until a
         * caller overwrites these fields.
         */
        public int width = 1280;
        public int height = 720;
        public int fps = 30;
        public int bitrate;
        public PlayQualityLevel quality = PlayQualityLevel.P720;
        public SecretKey riKey;
        public int riKeyId;
        public int videoCapabilities;
        public int cachedState;
        public long receivedDataSize;
        public int streamMode;
        public int streamProtocol = 2;
        public int gameType;
        public GameType gameTypeEnum;
        public String gameInfo = "";
        public int codecType;
        public int touchMode;
        public int kickUserId;
        public long timeout;
        public boolean ipv6Supported;
        public boolean persistent;
        public boolean autoConnect;
        public boolean autoRecover;
        public boolean recordingEnabled;
        public boolean streamFlag;
        /**
         * Touch, input and hardware decoding start enabled; the other boolean flags start false.
         */
        public boolean touchEnabled = true;
        public boolean inputEnabled = true;
        public boolean audioMuted;
        public boolean micMuted;
        public boolean clipboardEnabled;
        public boolean hardwareDecode = true;
        public boolean headsetEnabled;
        public boolean keepAlive;
        public boolean screenRotate;
        public boolean showFps;
        public boolean streamResizable;
        public boolean useUdp;
        public PlayMode playMode;
        /**
         * Starts as an empty list; setPlayModes stores the caller's list itself in its place, and
         * a null argument leaves it null.
         */
        public List<PlayMode> playModes = new ArrayList<>();
        public ScanCodeEntity scanCodeEntity;
        public PrintScreenEntity screenshotParams;
        public WeierPlayParams sessionListener;

        /**
         * Stores every argument, then keeps the application context; appName becomes the package
         * name only when a context was given and otherwise keeps its previous value. The token
         * goes through setAppToken, so userToken is set in the same step.
         */
        public void initSession(Context context, String appId, String accessKey, String bizId, String sign,
                                long timestamp, String nonce, String uuid, String appToken, boolean isPhone) {
            this.appContext = context != null ? context.getApplicationContext() : null;
            this.appId = appId;
            this.accessKey = accessKey;
            this.bizId = bizId;
            this.sign = sign;
            this.timestamp = timestamp;
            this.nonce = nonce;
            this.uuid = uuid;
            this.isPhone = isPhone;
            setAppToken(appToken);
            if (appContext != null) {
                this.appName = appContext.getPackageName();
            }
        }

        /**
         * Fills appContext only while it is still null, so it never replaces a context that
         * initSession stored; a null argument changes nothing.
         */
        public void initRenderContext(Context context) {
            if (appContext == null && context != null) {
                appContext = context.getApplicationContext();
            }
        }

        /**
         * After this call userToken always equals appToken, e.g. a null argument leaves both as
         * ""; assigning userToken directly breaks that pairing until the next call.
         */
        public void setAppToken(String appToken) {
            this.appToken = appToken == null ? "" : appToken;
            this.userToken = this.appToken;
        }

        public void updateToken(String appToken) {
            setAppToken(appToken);
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setSessionTokenValue(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public String getASessionId() {
            return aSessionId;
        }

        public String getCSessionId() {
            return cSessionId;
        }

        public String getVSessionId() {
            return vSessionId;
        }

        public String getAreaAccessAddress() {
            return areaAccessAddress;
        }

        public String getBackendIpv6Address() {
            return backendIpv6Address;
        }

        public boolean isIpv6Supported() {
            return ipv6Supported;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getCachedState() {
            return cachedState;
        }

        public String getFlowId() {
            return flowId;
        }

        public int getGameId() {
            return gameId;
        }

        public int getUgid() {
            return ugid;
        }

        public long getReceivedDataSize() {
            return receivedDataSize;
        }

        public int getStreamMode() {
            return streamMode;
        }

        public boolean isPersistent() {
            return persistent;
        }

        public void setAudioMuted(boolean audioMuted) {
            this.audioMuted = audioMuted;
        }

        public void setMicMuted(boolean micMuted) {
            this.micMuted = micMuted;
        }

        /**
         * Writes autoConnect; autoRecover is a separate field that this setter leaves alone.
         */
        public void setAutoReconnect(boolean autoReconnect) {
            this.autoConnect = autoReconnect;
        }

        public void setBeParams(String beParams) {
            this.beParams = beParams;
        }

        public void setLsParams(String lsParams) {
            this.lsParams = lsParams;
        }

        public void setClipboardEnabled(boolean enabled) {
            this.clipboardEnabled = enabled;
        }

        public void setCodecType(int codecType) {
            this.codecType = codecType;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Sets only gameTypeEnum and gameInfo; the int gameType is set by setGameType, and neither
         * one follows the other.
         */
        public void setGameInfo(GameType gameType, String gameInfo) {
            this.gameTypeEnum = gameType;
            this.gameInfo = gameInfo;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setHardwareDecode(boolean enabled) {
            this.hardwareDecode = enabled;
        }

        public void setHeadsetEnabled(boolean enabled) {
            this.headsetEnabled = enabled;
        }

        public void setInputEnabled(boolean enabled) {
            this.inputEnabled = enabled;
        }

        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        public void setKickUserId(int kickUserId) {
            this.kickUserId = kickUserId;
        }

        public void setPlayMode(PlayMode playMode) {
            this.playMode = playMode;
        }

        public void setPlayModes(List<PlayMode> playModes) {
            this.playModes = playModes;
        }

        public void setScanCodeEntity(ScanCodeEntity scanCodeEntity) {
            this.scanCodeEntity = scanCodeEntity;
        }

        public void setScreenRotate(boolean screenRotate) {
            this.screenRotate = screenRotate;
        }

        public void setScreenshotParams(PrintScreenEntity screenshotParams) {
            this.screenshotParams = screenshotParams;
        }

        public void setSessionListener(WeierPlayParams sessionListener) {
            this.sessionListener = sessionListener;
        }

        public void setShowFps(boolean showFps) {
            this.showFps = showFps;
        }

        public void setStreamProtocol(int streamProtocol) {
            this.streamProtocol = streamProtocol;
        }

        public void setStreamResizable(boolean streamResizable) {
            this.streamResizable = streamResizable;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setTouchMode(int touchMode) {
            this.touchMode = touchMode;
        }

        public void setUseUdp(boolean useUdp) {
            this.useUdp = useUdp;
        }
    }

    /** Stream parameters asked of the server (PlayConfig) plus what the server answered. */
    public static class StreamConfig extends PlayConfig {
        /**
         * Separate from SessionInfo.fps; resetParams and setFrameRateEnum overwrite this one from
         * PlayConfig's fpsSetting.
         */
        public int fps = 30;
        public int maxFps = 60;
        public int resolutionIndex;
        public int hdrMode;
        public boolean hevcSupported;
        public boolean useH265;
        public long vmId;
        /**
         * Null until assigned; a new PacketConfig starts with a packet size of 1024.
         */
        public PacketConfig packetConfig;
        public StreamPlayerView streamInfo;
        /**
         * Tracks only the last level given to setBitRateEnum; setBitRate with a number leaves it
         * unchanged.
         */
        public PlayBitRate bitrateLevel = PlayBitRate.MIDDLE;
        public int realtimeFps;
        public int streamWidth;
        public int streamHeight;
        public String hostAddress = "";
        public String serverIp = "";
        public int serverPort;
        public String appVersion = "";
        public String clientId = "";
        public String flowId = "";
        public int ugid;
        public int colorFormat;
        public int colorSpace;
        public int colorRange;
        public int videoFormat = 1;
        public int videoLevel;

        /** Size of the stream's packets. */
        public static class PacketConfig {
            public int packetSize = 1024;

            public int getPacketSize() {
                return packetSize;
            }
        }

        /**
         * reset() runs first so that fps copies the fpsSetting reset leaves behind; with the order
         * swapped, fps would keep the old setting. bitrateKbps and resolutionIndex are then forced
         * to 0, whatever reset set them to.
         */
        public void resetParams() {
            reset();
            fps = fpsSetting;
            bitrateKbps = 0;
            resolutionIndex = 0;
        }

        public void setBitRate(int bitRateKbps) {
            setBitrateKbps(bitRateKbps);
        }

        /**
         * Passes the level to PlayConfig's setBitRate overload before recording it, so
         * bitrateLevel and the inherited bitrate change together.
         */
        public void setBitRateEnum(PlayBitRate bitRate) {
            setBitRate(bitRate);
            bitrateLevel = bitRate;
        }

        /**
         * fps takes whatever fpsSetting holds after setFrameRate returns.
         */
        public void setFrameRateEnum(PlayFrameRate frameRate) {
            setFrameRate(frameRate);
            fps = fpsSetting;
        }

        public String getHostAddress() {
            return hostAddress;
        }

        public String getServerIp() {
            return serverIp;
        }

        public int getServerPort() {
            return serverPort;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getClientId() {
            return clientId;
        }

        public String getFlowId() {
            return flowId;
        }

        public int getUgid() {
            return ugid;
        }

        public int getColorFormat() {
            return colorFormat;
        }

        public int getColorSpace() {
            return colorSpace;
        }

        public int getColorRange() {
            return colorRange;
        }

        public int getVideoFormat() {
            return videoFormat;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }

    /** The terminal: identity, addresses, versions and decoding support. */
    public static class DeviceState {
        public String deviceTag = "LightPlay";
        public String macAddress = "";
        public String localIp = "";
        public String sdkVersion = "3.15.0.164";
        public String devIdentity = "";
        public boolean hevcSupported;
        public boolean paused;
        public boolean showCursor;
        public GpuInfo gpuInfo = new GpuInfo();
        /**
         * The application context saved by initDevice; isNetworkConnected depends on it.
         */
        private Context context;
        private String versionName = "";

        /** The GPU's renderer name and the fingerprint it was saved under. */
        public static class GpuInfo {
            public String renderer = "";
            /**
             * Taken from the running device's build when the GpuInfo is created.
             */
            public String fingerprint = Build.FINGERPRINT;
        }

        /**
         * The context must not be null, because getApplicationContext is called on it before any
         * check. A missing package or a null versionName both leave versionName as "". The MAC
         * address and local IP are read once here and are not refreshed by anything in this class.
         */
        public void initDevice(Context context) {
            this.context = context.getApplicationContext();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                versionName = "";
            }
            macAddress = DeviceUtil.getMacAddress(context);
            localIp = IpAddressHelper.getClientIp();
        }

        public String getVersionName() {
            return versionName;
        }

        /**
         * Returns false before initDevice has run, when no connectivity service is returned, or
         * when there is no active network.
         */
        public boolean isNetworkConnected() {
            if (context == null) {
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        public void setDevIdentity(String devIdentity) {
            this.devIdentity = devIdentity;
        }

        /**
         * Both identity setters write devIdentity, so whichever runs last wins.
         */
        public void setDeviceIdentity(String deviceIdentity) {
            this.devIdentity = deviceIdentity;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public void setShowCursor(boolean showCursor) {
            this.showCursor = showCursor;
        }
    }

    public static class TimingInfo {
        public long startTime;
    }

    /** What the connection learns while it runs: orientation, IPv6 area, video loss. */
    public static class RuntimeState {
        /**
         * The orientation starts as landscape, and videoLossRank, connected and gamePadInput start
         * at 0 or false.
         */
        public PlayOrientation orientation = PlayOrientation.LANDSCAPE;
        public int videoLossRank;
        public boolean connected;
        public boolean gamePadInput;
        /**
         * ipv6Address starts null and ipv6Supported false; setIpv6Address keeps the two in step.
         */
        private String ipv6Address;
        private boolean ipv6Supported;
        private String areaInfo = "";

        public String getIpv6Address() {
            return ipv6Address;
        }

        /**
         * Support is derived from the address: null or "" gives false, and any other text gives
         * true. This flag is separate from SessionInfo.ipv6Supported, which this setter does not
         * touch.
         */
        public void setIpv6Address(String ipv6Address) {
            this.ipv6Address = ipv6Address;
            this.ipv6Supported = !TextUtils.isEmpty(ipv6Address);
        }

        public boolean isIpv6Supported() {
            return ipv6Supported;
        }

        public String getAreaInfo() {
            return areaInfo;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        public boolean isGamePadInput() {
            return gamePadInput;
        }
    }

    /**
     * Both views are null until assigned.
     */
    public static class PlayerContext {
        public StreamPlayerView playerView;
        public com.draletro.play.api.LightPlayView lightPlayView;
    }

    /**
     * This uuid is independent of SessionInfo.uuid; initSession fills only the latter.
     */
    public static class ClientInfo {
        public Context context;
        public String uuid = "";
    }

    /** Live figures of the stream shown in the stats overlay. */
    public static class StreamStats {
        public int audioBitRate;
        public int audioLostRate;
        public int bitRate;
        public int lostPacketRate;
        public int displayWidth;
        public int displayHeight;
        public int realWidth;
        public int realHeight;
        public int receiveFps;
        public int renderFps;
        /**
         * keepAspect starts true and orientation landscape; the numeric figures start at 0.
         */
        public boolean keepAspect = true;
        public PlayOrientation orientation = PlayOrientation.LANDSCAPE;
    }

    public static class DebugSettings {
        /**
         * Debugging starts off and the debug info empty.
         */
        public boolean debugEnabled;
        public String debugInfo = "";

        public String getDebugInfo() {
            return debugInfo;
        }
    }

    public static class BuildConfigInfo {
        public boolean buildKey = true;
    }
}
