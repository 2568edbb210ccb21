/*
 * A ContextWrapper around the Application held by AppContextProvider, carrying small state holders
 * for logging and streaming. getInstance rebuilds the wrapper whenever the provider's context
 * differs from its base, and that replaces every holder too. getUserInfo, getClientInfo and
 * getConfig refill their holder from TokenStore, DeviceUtil, IpAddressHelper and AppInfo on each
 * call; the other getters return their holder untouched.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 应用上下文与运行状态：getInstance() 为包着 Application 的 Context（可读 SharedPreferences），
 * 另带日志和串流用到的用户、会话、终端、播放与统计状态。
 */
public class AppContext extends ContextWrapper {
    private static AppContext instance;

    private final UserInfo userInfo = new UserInfo();
    private final Session session = new Session();
    private final ClientInfo clientInfo = new ClientInfo();
    private final Config config = new Config();
    private final PlayerState playerState = new PlayerState();
    private final UiState uiState = new UiState();
    private final Reporter reporter = new Reporter();
    private final SessionInfo sessionInfo = new SessionInfo();

    private AppContext(Context base) {
        super(base);
    }

    public static synchronized AppContext getInstance() {
        Context app = AppContextProvider.getContext();
        // The comparison is by identity. Before AppContextProvider.init both sides are null and
        // the null-based instance is kept; once init sets an Application, the next call builds a
        // new instance and drops any values set on the old holders.
        if (instance == null || instance.getBaseContext() != app) {
            instance = new AppContext(app);
        }
        return instance;
    }

    public static Context get() {
        return AppContextProvider.getContext();
    }

    public static Context getContext() {
        return AppContextProvider.getContext();
    }

    /** 当前用户：用户 id、应用名与上下文，取时从账号存储读出。 */
    public UserInfo getUserInfo() {
        Context app = getBaseContext();
        // The context is stored even when null, but uid and appName are refreshed only when there
        // is a base context; otherwise they keep their last values, initially "".
        userInfo.context = app;
        if (app != null) {
            userInfo.uid = TokenStore.getUserId(app);
            userInfo.appName = app.getPackageName();
        }
        return userInfo;
    }

    public Session getSession() {
        return session;
    }

    /** 终端：IP、MAC 与版本号。 */
    public ClientInfo getClientInfo() {
        Context app = getBaseContext();
        if (app != null) {
            // With a base context these fields are overwritten on every call; without one the
            // previous values, initially empty, are returned.
            clientInfo.ip = IpAddressHelper.getClientIp();
            clientInfo.mac = DeviceUtil.getMacAddress(app);
            clientInfo.version = AppInfo.getVersion();
        }
        return clientInfo;
    }

    public Config getConfig() {
        if (getBaseContext() != null) {
            config.channel = AppInfo.getChannel();
        }
        return config;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public UiState getUiState() {
        return uiState;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public static class UserInfo {
        public String uid = "";
        public String appName = "";
        public Context context;
    }

    /** 当前游戏会话：流程 id 与游戏 id。 */
    public static class Session {
        /**
         * Both fields are final constants, so getFlowId is always "" and getGameId always 0;
         * PlayerState and UiState likewise always report false.
         */
        private final String flowId = "";
        private final long gameId = 0;

        public String getFlowId() {
            return flowId;
        }


        public long getGameId() {
            return gameId;
        }

    }

    public static class ClientInfo {
        public String ip = "";
        public String mac = "";
        public String version = "";
    }

    public static class Config {
        public String channel = "";
    }

    public static class PlayerState {
        private final boolean muted = false;
        private final boolean background = false;

        public boolean isMuted() {
            return muted;
        }


        public boolean isBackground() {
            return background;
        }

    }

    public static class UiState {
        private final boolean blocking = false;

        public boolean isBlocking() {
            return blocking;
        }

    }

    /** 播放统计：IO、网络、动画速率与卡顿帧比例。 */
    public static class Reporter {
        /**
         * slowFrameRate has no setter and is written through the public field.
         */
        public double ioRate;
        public double networkRate;
        public double animationRate;
        public double slowFrameRate;

        public void setIoRate(double rate) {
            ioRate = rate;
        }

        public void setNetworkRate(double rate) {
            networkRate = rate;
        }

        public void setAnimationRate(double rate) {
            animationRate = rate;
        }
    }

    /** 线路测速结果。 */
    public static class SessionInfo {
        public long pingPacketsLost;
        public float pingMinTime;
        public float pingMaxTime;
    }
}
