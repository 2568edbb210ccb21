/*
 * Process-wide configuration, reached through the single INSTANCE and through static methods. It
 * holds fixed feature switches for the default channel, account and VIP state read from TokenStore
 * and PreferenceUtil, remaining-time queries handed to RemainTimeManager, and a channel bridge
 * loaded by class name. Streaming state sits in two layers: a static SdkState that init() replaces
 * wholesale, and per-instance ConfigState and game-session objects. init() builds the new SdkState
 * first and then calls resetSession(), so both layers start over together. Getters return the live
 * objects, so a reference kept across init() or resetSession() still points at the old state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;


/**
 * 客户端配置：功能开关、登录与会员状态、剩余时长查询，及渠道桥（getBridge / getChannelBridge）。
 * 默认渠道：需要登录，不限制功能。
 */
public class AppConfig {
    public static final String CHECK_VERSION_URL = "http://update.example/api/v2/tv/cloud/hall/check_version.json";
    private static final AppConfig INSTANCE = new AppConfig();
    /**
     * getChannelBridge loads this class by name, so it must extend AbsChannelBridge and have a
     * public constructor that takes a Context.
     */
    private static final String CHANNEL_BRIDGE = "cn.egame.terminal.cloudtv.channel.ChannelBridge";
    /**
     * getChannelBridge creates this at most once per process and keeps it; a failed load leaves it
     * null, so the next call tries again.
     */
    private static AbsChannelBridge channelBridge;

    /**
     * The references are weak so this list does not keep a finished activity from being collected.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    // The streaming SDK's session state (stream2a): AppConfig.init() starts a fresh one.
    private static SdkState sdkState = new SdkState();

    /**
     * This locks the class, while resetSession locks the instance. The SdkState swap happens
     * first, so every SdkState getter sees the new objects once this returns.
     */
    public static synchronized void init() {
        sdkState = new SdkState();
        getInstance().resetSession();
    }

    /**
     * Each SdkState getter reads the static field at call time, so after init() it returns the new
     * session's part, not the one a caller may still hold.
     */
    public SdkState.SessionInfo getSessionInfo() {
        return sdkState.sessionInfo;
    }

    public SdkState.StreamConfig getStreamConfig() {
        return sdkState.streamConfig;
    }

    public SdkState.StreamConfig getPlayConfig() {
        return sdkState.streamConfig;
    }

    public SdkState.DeviceState getDeviceInfo() {
        return sdkState.deviceInfo;
    }

    public SdkState.TimingInfo getTimingInfo() {
        return sdkState.timingInfo;
    }

    public SdkState.RuntimeState getRuntimeState() {
        return sdkState.runtimeState;
    }

    public SdkState.PlayerContext getPlayerContext() {
        return sdkState.playerContext;
    }

    public SdkState.ClientInfo getAppContext() {
        return sdkState.clientInfo;
    }

    public SdkState.StreamStats getStreamStats() {
        return sdkState.streamStats;
    }

    public SdkState.DebugSettings getDebugSettings() {
        return sdkState.debugSettings;
    }

    public SdkState.BuildConfigInfo getBuildConfig() {
        return sdkState.buildConfig;
    }

    /** 渠道桥：鉴权、支付与本渠道的功能开关。 */
    public static AbsChannelBridge getBridge() {
        return getChannelBridge();
    }

    /**
     * 渠道桥：鉴权、支付与渠道差异。桥的类按名字取（各渠道一个子类），本构建为默认渠道的 ChannelBridge。
     */
    public static synchronized AbsChannelBridge getChannelBridge() {
        // The null check and the store both run under the class lock, so concurrent first calls
        // construct only one bridge.
        if (channelBridge == null) {
            try {
                // The Application comes from AppContextProvider and is null if
                // AppContextProvider.init has not run yet. ReflectiveOperationException also
                // covers a constructor that throws, which arrives wrapped as
                // InvocationTargetException.
                channelBridge = (AbsChannelBridge) Class.forName(CHANNEL_BRIDGE)
                        .getConstructor(Context.class).newInstance(AppContextProvider.getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("channel bridge " + CHANNEL_BRIDGE + " not available", e);
            }
        }
        return channelBridge;
    }

    private static Context context() {
        return AppContextProvider.getContext();
    }

    // ---- 渠道 ----

    public static String getChannelCode() {
        return AppInfo.getChannelCode();
    }

    public static void saveChannel(Context context, String channel) {
        AppInfo.setChannel(context, channel);
    }

    public static void saveChannelId(Context context, String channelId) {
        // This writes the same custom channel key as saveChannel, so a saved id becomes what
        // getChannelCode returns.
        AppInfo.setChannel(context, channelId);
    }

    /** 签名用的密钥部分；本构建不带密钥。 */
    public static String getAppSecret() {
        return "";
    }

    public static String getSignKey() {
        return "";
    }

    public static String getSignSuffix() {
        return "";
    }

    // ---- 账号与会员 ----

    public boolean isLoggedIn() {
        // Logged in means TokenStore holds a non-empty user id; the three login switches below are
        // fixed to true.
        return !TokenStore.getUserId(context()).isEmpty();
    }

    public boolean isLoginEnabled() {
        return true;
    }

    public boolean isLoginRequired() {
        return true;
    }

    public boolean isNeedLogin() {
        return true;
    }

    public boolean isVip() {
        return PreferenceUtil.isVip();
    }

    public int getVipType() {
        return PreferenceUtil.getVipType();
    }

    public String getAccountId() {
        return TokenStore.getUserId(context());
    }

    public String getDisplayName() {
        String nickname = TokenStore.getNickname(context());
        // An empty nickname falls back to the user name: nickname "" and user name "tv01" give
        // "tv01".
        return nickname.isEmpty() ? TokenStore.getUserName(context()) : nickname;
    }

    /** 会员到期时间（服务端下发的会员期限）。 */
    public String getExpireTime(String accountId) {
        // The accountId argument is not read; the one VIP period saved in preferences is returned.
        return PreferenceUtil.getVipPeriod();
    }

    public String getIptvAccount() {
        return DeviceUtil.getLoginAccount(context());
    }

    /** 退出登录：清空本地账号信息与记下的剩余时长。 */
    public void reset() {
        // Only TokenStore.clear is called; the session objects and the activity list are left as
        // they are.
        TokenStore.clear(context());
    }

    public boolean isOrdered(String feeCode) {
        return false;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    // ---- 剩余时长 ----

    public void queryRemainTime(String userId, RemainTimeManager.RemainTimeListener listener) {
        RemainTimeManager.getInstance().syncRemainTime(userId, listener);
    }

    /**
     * This adapts the RemainTimeApi listener to the RemainTimeManager one and passes code and
     * message through unchanged; all four remaining-time methods end in the same syncRemainTime
     * call.
     */
    public void queryRemainTime(String userId, final RemainTimeApi.RemainTimeListener listener) {
        RemainTimeManager.getInstance().syncRemainTime(userId, new RemainTimeManager.RemainTimeListener() {
            @Override
            public void onResult(int code, String message) {
                listener.onResult(code, message);
            }
        });
    }

    public void refreshRemainTime(String userId, RemainTimeManager.RemainTimeListener listener) {
        RemainTimeManager.getInstance().syncRemainTime(userId, listener);
    }

    public void requestRemainTime(String userId, RemainTimeManager.RemainTimeListener listener) {
        RemainTimeManager.getInstance().syncRemainTime(userId, listener);
    }

    // ---- 云游戏线路 ----

    public String getCyberZoneCode() {
        return PreferenceUtil.getCyberZoneCode();
    }

    public String getCyberDelayUrl() {
        return PreferenceUtil.getCyberDelayUrl();
    }

    public String getGatewayAddress() {
        return PreferenceUtil.getCyberGdsUrl();
    }

    /** 当前 HTTP 代理（host:port），未设置时为空串。 */
    public String getProxy() {
        String host = System.getProperty("http.proxyHost");
        // The port defaults to 80 when only http.proxyHost is set, so host h with no
        // http.proxyPort gives "h:80". A missing or empty host gives "" whatever the port.
        return host == null || host.isEmpty() ? "" : host + ":" + System.getProperty("http.proxyPort", "80");
    }

    // ---- 功能开关（默认渠道） ----

    public boolean isBuyTimeEnabled() {
        return true;
    }

    public boolean isBuyHandShankHidden() {
        return false;
    }

    public boolean isCheck4kEnabled() {
        return true;
    }

    public boolean isClientAutoZone() {
        return false;
    }

    public boolean isScreenshotDisabled() {
        return false;
    }

    public boolean isFeeNotSupported() {
        return false;
    }

    public boolean isJiangsuChannel() {
        return false;
    }

    public boolean isSpecialTel() {
        return false;
    }

    public boolean isTestNetwork() {
        return false;
    }

    // ---- 串流SDK配置（ConfigState） ----
    private ConfigState.StartParams startParams;
    private ConfigState.ScreenInfo screenInfo;
    /**
     * The final ConfigState objects live as long as this AppConfig; neither init() nor
     * resetSession() replaces them.
     */
    private final ConfigState.EnvConfig envConfig = new ConfigState.EnvConfig();
    private ConfigState.SdkParams sdkParams;
    private final ConfigState.CodecConfig codecConfig = new ConfigState.CodecConfig();
    private final ConfigState.VideoConfig videoConfig = new ConfigState.VideoConfig();
    private ConfigState.ClientConfig clientConfig;
    private final ConfigState.NetState netState = new ConfigState.NetState();
    private final ConfigState.NetworkConfig networkConfig = new ConfigState.NetworkConfig();
    private final ConfigState.TimelineRecord timelineRecord = new ConfigState.TimelineRecord();

    public synchronized ConfigState.StartParams getStartParams() {
        // The object is created on first use and then reused. Every call copies appId, bizId and
        // sessionId from the current SdkState session, so the result reflects the latest init().
        if (startParams == null) startParams = new ConfigState.StartParams();
        // 会话参数以本次init传入的为准
        SdkState.SessionInfo session = getSessionInfo();
        // The context is copied only when the session has one, so an earlier non-null context
        // survives a session without one.
        if (session.appContext != null) startParams.context = session.appContext;
        startParams.appId = session.appId;
        startParams.bizId = session.bizId;
        startParams.sessionId = session.sessionId;
        return startParams;
    }

    public synchronized ConfigState.ScreenInfo getScreenInfo() {
        if (screenInfo == null) screenInfo = new ConfigState.ScreenInfo();
        return screenInfo;
    }

    public ConfigState.EnvConfig getEnvConfig() {
        return envConfig;
    }

    public synchronized ConfigState.SdkParams getSdkParams() {
        // This follows the same pattern as getStartParams: lazy creation, then accessKey and uuid
        // refreshed from the current session on every call.
        if (sdkParams == null) sdkParams = new ConfigState.SdkParams();
        SdkState.SessionInfo session = getSessionInfo();
        if (session.appContext != null) sdkParams.context = session.appContext;
        sdkParams.accessKey = session.accessKey;
        sdkParams.uuid = session.uuid;
        return sdkParams;
    }

    public ConfigState.CodecConfig getCodecConfig() {
        return codecConfig;
    }

    public ConfigState.VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public synchronized ConfigState.ClientConfig getClientConfig() {
        if (clientConfig == null) clientConfig = new ConfigState.ClientConfig();
        return clientConfig;
    }

    public ConfigState.NetState getNetState() {
        return netState;
    }

    public ConfigState.NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public ConfigState.TimelineRecord getLogRecorder() {
        return timelineRecord;
    }

    // ---- 游戏会话状态（CoreData / DataCenter2 / LaunchParams / SessionState） ----

    private CoreData coreData = new CoreData();
    private DataCenter2 dataCenter = new DataCenter2();
    private LaunchParams fallbackLaunchParams = new LaunchParams();
    private SessionState sessionState = new SessionState();
    private PlayerState playerState = new PlayerState();

    /** A new game session: the session state starts over. */
    public synchronized void resetSession() {
        // These are fresh objects rather than cleared ones, so callers holding the previous
        // instances keep the old values and do not see changes made to the new ones.
        coreData = new CoreData();
        dataCenter = new DataCenter2();
        fallbackLaunchParams = new LaunchParams();
        sessionState = new SessionState();
        playerState = new PlayerState();
    }

    /** The session info, when it is the launch parameters (SdkState builds it so). */
    private LaunchParams launchParams() {
        // When the current SdkState session info is itself a LaunchParams, it is returned
        // directly; otherwise fallbackLaunchParams, which resetSession renews, is returned. Either
        // way the LaunchParams getters below never return null.
        return sdkState.sessionInfo instanceof LaunchParams ? (LaunchParams) sdkState.sessionInfo : fallbackLaunchParams;
    }

    public CoreData getCoreData() {
        return coreData;
    }

    public DataCenter2 getSdkInfo() {
        return dataCenter;
    }

    public DataCenter2 stream() {
        return dataCenter;
    }

    /**
     * Every LaunchParams getter from here to getAppInfo returns the same object through
     * launchParams().
     */
    public LaunchParams getLaunchInfo() {
        return launchParams();
    }

    public LaunchParams account() {
        return launchParams();
    }

    public LaunchParams profile() {
        return launchParams();
    }

    public LaunchParams getUserInfo() {
        return launchParams();
    }

    public LaunchParams getConfig() {
        return launchParams();
    }

    public LaunchParams getSessionConfig() {
        return launchParams();
    }

    public LaunchParams getAppInfo() {
        return launchParams();
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * All SessionState getters return the one sessionState field. getPlayView returns that field's
     * gameView, so after resetSession it reads the new session's view.
     */
    public SessionState getGameInfo() {
        return sessionState;
    }

    public SessionState getGameSession() {
        return sessionState;
    }

    public SessionState getGameState() {
        return sessionState;
    }

    public SessionState getAppState() {
        return sessionState;
    }

    public SessionState getQueueState() {
        return sessionState;
    }

    public SessionState getNetworkInfo() {
        return sessionState;
    }

    public SessionState getPlayState() {
        return sessionState;
    }

    public SessionState.GameView getPlayView() {
        return sessionState.gameView;
    }

    public SessionState getCommon() {
        return sessionState;
    }

    public SessionState getStatus() {
        return sessionState;
    }

    public SessionState getAreaInfo() {
        return sessionState;
    }

    public SessionState getClientInfo() {
        return sessionState;
    }

    public SessionState getFeatureFlags() {
        return sessionState;
    }

    public SessionState getFpsConfig() {
        return sessionState;
    }

    public SessionState video() {
        return sessionState;
    }

    public SessionState getSettings() {
        return sessionState;
    }

    public SessionState getLaunchConfig() {
        return sessionState;
    }
}
