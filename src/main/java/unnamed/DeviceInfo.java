/*
 * Reads build fields of the device and keeps the client's local state in the private
 * SharedPreferences file "egame_device_state": quality code, role, login and message markers,
 * mode, trial counts and SDK setup values. Most getters go through prefs(), which opens the file
 * with the context from AppContextProvider, while the methods that take a Context use the caller's
 * context. Writes use apply, so later reads see a new value at once while the disk write finishes
 * in the background. Token and account values are delegated to TokenStore, and access keys,
 * terminal id, user agent and focus color to PreferenceUtil.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 设备型号信息，以及客户端本地记下的运行状态（画质档位、儿童模式、消息、试玩次数等，存于 "egame_device_state"）。
 */
public class DeviceInfo {
    private static final String PREFS = "egame_device_state";

    private static SharedPreferences prefs() {
        return prefs(AppContextProvider.getContext());
    }

    /**
     * Package-visible so that DeviceUtil keeps its generated device UUID in the same file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private static void putInt(String key, int value) {
        // apply returns before the disk write finishes, but getInt already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * DeviceUtil falls back to a saved random UUID when the Android id is missing.
     */
    public static String getDeviceNumber() {
        return DeviceUtil.getDeviceId(AppContextProvider.getContext());
    }

    /** 登录接口使用的客户端标识：本应用的包名。 */
    public static String getClientId(Context context) {
        return context.getPackageName();
    }

    /** 登录请求的来源（fromer / source）：渠道号。 */
    public static String getFromer(Context context) {
        return AppInfo.getChannelCode();
    }

    public static String getSource(Context context) {
        return AppInfo.getChannelCode();
    }

    /** 保存账号时记下的账号所属应用：本应用包名。 */
    public static String getAccountType(Context context) {
        return context.getPackageName();
    }

    /**
     * The same package name that getClientId and getAccountType return.
     */
    public static String getChannelId(Context context) {
        return context.getPackageName();
    }

    /** 不保留登录会话时，清掉本地保存的令牌与账号。 */
    public static void clearSession(Context context, String clientSecret) {
        TokenStore.clear(context);
    }

    /** 登录 SDK 初始化时给的应用 id、密钥与渠道。 */
    public static void setAppId(Context context, String appId) {
        // These three setters write through the caller's context rather than AppContextProvider.
        prefs(context).edit().putString("app_id", appId).apply();
    }

    public static void setAppSecret(Context context, String appSecret) {
        prefs(context).edit().putString("app_secret", appSecret).apply();
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString("sdk_channel", channel).apply();
    }

    /** 换行换成空格，便于放进一行日志；null 为空串。 */
    public static String stripLineBreaksSafe(String text) {
        // The two-character "\r\n" is replaced before the single characters, so a Windows line
        // break becomes one space, not two: "a\r\nb" gives "a b".
        return text == null ? "" : text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }

    public static String getAccessKey() {
        return PreferenceUtil.getLightAccessKey();
    }

    public static String getSecretKey() {
        return PreferenceUtil.getLightAccessKeySecret();
    }

    public static String getTerminalId() {
        return PreferenceUtil.getTerminalId();
    }

    public static String getUserAgent() {
        return PreferenceUtil.getUa();
    }

    public static int getThemeColor() {
        return PreferenceUtil.getFocusColor();
    }

    public static String getHeadUrl(Context context) {
        return TokenStore.getHeadUrl(context);
    }

    public static boolean isNetworkConnected() {
        // A missing connectivity service and the lack of an active network both count as not
        // connected.
        ConnectivityManager cm = (ConnectivityManager) AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getCurrentRoleId() {
        return getInt("current_role_id", 0);
    }

    public static void setCurrentRoleId(int roleId) {
        putInt("current_role_id", roleId);
    }

    public static int getDefaultPxType() {
        return getInt("px_code", 0);
    }

    public static int getPxCode() {
        return getInt("px_code", 0);
    }

    public static void setPxCode(int pxCode) {
        putInt("px_code", pxCode);
    }

    /** The frame rate of the quality picked in DefaultPxActivity (px code 101..104); 0 when none is given. */
    public static int getFrameRate() {
        // Codes 101 and 103 map to 30 and codes 102 and 104 map to 60; any other code, 105
        // included, gives 0.
        int px = getPxCode();
        return px == 101 || px == 103 ? 30 : px == 102 || px == 104 ? 60 : 0;
    }

    /** The picked quality's size as the play screen names it: 1 720P, 2 1080P, 3 4K; 0 when none is picked. */
    public static int getScreenType() {
        // Read together with getFrameRate, a code names both size and rate: 104 is 1080P at 60,
        // 101 is 720P at 30, and 105 is 4K with a rate of 0.
        int px = getPxCode();
        return px == 101 || px == 102 ? 1 : px == 103 || px == 104 ? 2 : px == 105 ? 3 : 0;
    }

    public static int getStyleType() {
        return getInt("style_type", 0);
    }

    public static long getGameTime() {
        // Stored as a long under "game_time", 0 when absent.
        return prefs().getLong("game_time", 0L);
    }

    public static int getRemainTimes() {
        return getInt("remain_times", 0);
    }

    public static void setRemainTimes(int remainTimes) {
        putInt("remain_times", remainTimes);
    }

    public static int getLastLoginCode() {
        return getInt("last_login_code", 0);
    }

    public static void setLoginType(int loginType) {
        putInt("login_type", loginType);
    }

    public static int getLastWechatCode() {
        return getInt("last_wechat_code", 0);
    }

    public static void setLastWechatCode(int code) {
        putInt("last_wechat_code", code);
    }

    public static int getLastMessageId() {
        // -1 is returned when no message id has been saved.
        return getInt("last_message_id", -1);
    }

    public static void setLastMessageId(int id) {
        putInt("last_message_id", id);
    }

    public static void setHasNewMessage(boolean hasNew) {
        prefs().edit().putBoolean("has_new_message", hasNew).apply();
    }

    public static int getMode() {
        return getInt("mode", 0);
    }

    public static void setMode(int mode) {
        putInt("mode", mode);
    }

    public static void setSavedIndex(int index) {
        putInt("saved_index", index);
    }

    public static void setPayState(int state) {
        putInt("pay_state", state);
    }

    public static void saveDate(String date) {
        prefs().edit().putString("ad_date", date).apply();
    }

    public static boolean isFeatureEnabled() {
        return prefs().getBoolean("feature_enabled", false);
    }

    public static boolean isPlayAllowed() {
        // Play counts as allowed until false is stored.
        return prefs().getBoolean("play_allowed", true);
    }

    public static boolean shouldKeepGetTimeEntry() {
        // Also true when the key is absent.
        return prefs().getBoolean("keep_get_time_entry", true);
    }

    public static void setPasswordLoginFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("password_login", flag).apply();
    }

    /** 本机记录的某游戏试玩启动次数。 */
    public static int getTrialCount(Context context, String packageName) {
        // Each game gets its own key, "trial_" followed by the package name, so different packages
        // keep separate counts; a game never counted reads 0.
        return prefs(context).getInt("trial_" + packageName, 0);
    }

    public static int getTrialTimes(Context context, String packageName) {
        return getTrialCount(context, packageName);
    }

    public static void setTrialCount(Context context, String packageName, int count) {
        prefs(context).edit().putInt("trial_" + packageName, count).apply();
    }
}
