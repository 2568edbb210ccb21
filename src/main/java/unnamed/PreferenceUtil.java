/*
 * Reads and writes single values in one private SharedPreferences file, looked up through the app
 * context on every call, so callers need no Context. Most entries have only getters. Every setter
 * writes through apply, which changes the in-memory value at once and saves to disk later. Each
 * getter falls back to a fixed default, mostly an empty string, false, 0 or -1, when its key was
 * never written. A few keys are built per user or per game id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 客户端配置与开关的本地存储（SharedPreferences "egame_config"）：服务端下发的配置项、画质选择、会员状态等。
 */
public class PreferenceUtil {
    private static final String PREFS = "egame_config";

    /**
     * The file is looked up again on every call and depends on AppContextProvider having a context
     * before first use.
     */
    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 记下该游戏是否还需提醒。 */
    public static void setNeedRemind(String gameId, boolean needRemind) {
        // There is one key per game, need_remind_ plus the game id, so the flags of different
        // games never overwrite each other.
        prefs().edit().putBoolean("need_remind_" + gameId, needRemind).apply();
    }

    /** 威尔云账号信息按本应用的用户 id 分别保存。 */
    public static String getWeierUserId(String userId) {
        // The user id is appended to the key, so each user keeps their own entry. A null user id
        // makes the suffix the text null.
        return prefs().getString("weier_user_id_" + userId, "");
    }

    public static void setWeierUserId(String weierUserId, String userId) {
        prefs().edit().putString("weier_user_id_" + userId, weierUserId).apply();
    }

    public static String getWeierUserToken(String userId) {
        return prefs().getString("weier_user_token_" + userId, "");
    }

    /**
     * The token and its expire time use the same per-user suffix, so both must be written with the
     * same user id to stay paired.
     */
    public static void setWeierUserToken(String token, String userId) {
        prefs().edit().putString("weier_user_token_" + userId, token).apply();
    }

    /**
     * The value is kept as text exactly as given; nothing here parses or compares it.
     */
    public static String getWeierTokenExpireTime(String userId) {
        return prefs().getString("weier_token_expire_" + userId, "");
    }

    public static void setWeierTokenExpireTime(String expireTime, String userId) {
        prefs().edit().putString("weier_token_expire_" + userId, expireTime).apply();
    }

    public static String getAgeValidateLabelId() {
        return prefs().getString("age_validate_label_id", "");
    }

    /**
     * This is read as text and is a different key from the int global_bitrate, so the two never
     * share a value.
     */
    public static String getBitrate() {
        return prefs().getString("bitrate", "");
    }

    public static String getCenterHost() {
        return prefs().getString("center_host", "");
    }

    public static String getChargeGear() {
        return prefs().getString("charge_gear", "");
    }

    public static String getChargeUrl() {
        return prefs().getString("charge_url", "");
    }

    public static String getCheckModule() {
        return prefs().getString("check_module", "");
    }

    /** 服务端是否下发了检测模块（check_module 不为 "[]" 且非空）。 */
    public static boolean hasCheckModule() {
        String checkModule = getCheckModule();
        // Both an empty value and an empty JSON array count as no module. For example, "[]" gives
        // false, and any other non-empty text gives true.
        return !checkModule.equals("[]") && !TextUtils.isEmpty(checkModule);
    }

    /**
     * This uses the same key as getUa, so setUa changes what both return.
     */
    public static String getClientUa() {
        return prefs().getString("ua", "");
    }

    public static String getControlPassword() {
        return prefs().getString("control_password", "");
    }

    public static void setControlPassword(String value) {
        prefs().edit().putString("control_password", value).apply();
    }

    public static String getCyberDelayUrl() {
        return prefs().getString("cyber_delay_url", "");
    }

    public static String getCyberEdgeCode() {
        return prefs().getString("cyber_edge_code", "");
    }

    public static String getCyberGdsUrl() {
        return prefs().getString("cyber_gds_url", "");
    }

    public static String getCyberServerUrl() {
        // Each cyber_ entry is a separate key read on its own, so they are not updated as one
        // unit.
        return prefs().getString("cyber_server_url", "");
    }

    public static String getCyberTenantId() {
        return prefs().getString("cyber_tenant_id", "");
    }

    public static String getCyberViriuConfig() {
        return prefs().getString("cyber_viriu_config", "");
    }

    public static String getCyberZoneCode() {
        return prefs().getString("cyber_zone_code", "");
    }

    public static String getEnName() {
        return prefs().getString("en_name", "");
    }

    public static void setEnName(String value) {
        prefs().edit().putString("en_name", value).apply();
    }

    public static String getExperienceMsg() {
        return prefs().getString("experience_msg", "");
    }

    public static int getFocusColor() {
        // This default applies until setFocusColor stores another value. Color values are read and
        // written as int.
        return prefs().getInt("focus_color", 0xFFFF2850);
    }

    public static String getFps() {
        return prefs().getString("fps", "");
    }

    public static String getGameInnerTimeLackId() {
        return prefs().getString("game_inner_time_lack_id", "");
    }

    public static String getGameLiveMessage() {
        return prefs().getString("game_live_message", "");
    }

    public static int getGlobalBitrate() {
        // -1 tells that no bitrate was ever stored, as distinct from any value stored by
        // setGlobalBitrate.
        return prefs().getInt("global_bitrate", -1);
    }

    public static void setGlobalBitrate(int value) {
        prefs().edit().putInt("global_bitrate", value).apply();
    }

    public static int getGlobalFps() {
        // Unlike the bitrate, an unset fps reads as 0.
        return prefs().getInt("global_fps", 0);
    }

    public static void setGlobalFps(int value) {
        prefs().edit().putInt("global_fps", value).apply();
    }

    public static int getGlobalHelperCount() {
        return prefs().getInt("global_helper_count", 0);
    }

    public static String getGlobalHelperGame() {
        return prefs().getString("global_helper_game", "");
    }

    public static String getGlobalHelperHall() {
        return prefs().getString("global_helper_hall", "");
    }

    public static int getGlobalResolutionId() {
        return prefs().getInt("global_resolution_id", 0);
    }

    public static void setGlobalResolutionId(int value) {
        // This is an int id under global_resolution_id, unrelated to the text that getResolution
        // reads.
        prefs().edit().putInt("global_resolution_id", value).apply();
    }

    public static String getHeadUrl() {
        return prefs().getString("head_url", "");
    }

    public static String getHeadUrlTip() {
        return prefs().getString("head_url_tip", "");
    }

    public static String getLatestGameCount() {
        return prefs().getString("latest_game_count", "");
    }

    public static String getLightAccessKey() {
        // The light_ entries are read one key at a time. Nothing in this class writes them, so
        // they hold what another writer stored, or an empty string.
        return prefs().getString("light_access_key", "");
    }

    public static String getLightAccessKeySecret() {
        return prefs().getString("light_access_key_secret", "");
    }

    public static String getLightAppId() {
        return prefs().getString("light_app_id", "");
    }

    public static String getLightAreaType() {
        return prefs().getString("light_area_type", "");
    }

    public static String getLightBizId() {
        return prefs().getString("light_biz_id", "");
    }

    public static String getLightDelayUrl() {
        return prefs().getString("light_delay_url", "");
    }

    public static int getMaxInMailId() {
        // Reads -1 until setMaxInMailId stores a value.
        return prefs().getInt("max_in_mail_id", -1);
    }

    public static void setMaxInMailId(int value) {
        prefs().edit().putInt("max_in_mail_id", value).apply();
    }

    public static String getMessageHost() {
        return prefs().getString("message_host", "");
    }

    public static String getMessagePort() {
        // The port is read as text under message_port, not as an int.
        return prefs().getString("message_port", "");
    }

    public static String getMobileBindUrl() {
        return prefs().getString("mobile_bind_url", "");
    }

    public static String getNetWorkType() {
        return prefs().getString("net_work_type", "");
    }

    public static String getNetworkErrorToast() {
        return prefs().getString("network_error_toast", "");
    }

    public static String getOneClickInfo() {
        return prefs().getString("one_click_info", "");
    }

    public static String getPayScenesJson() {
        return prefs().getString("pay_scenes_json", "");
    }

    public static String getPayTime() {
        return prefs().getString("pay_time", "");
    }

    public static String getPlayTimeN() {
        return prefs().getString("play_time_n", "");
    }

    public static int getRemainTimeX() {
        // This is stored as an int under remain_time_x; getRemainTime reads a separate text key,
        // remain_time.
        return prefs().getInt("remain_time_x", 0);
    }

    public static String getResolution() {
        return prefs().getString("resolution", "");
    }

    public static String getStickSerinum() {
        return prefs().getString("stick_serinum", "");
    }

    public static String getSwitchLoginType() {
        return prefs().getString("switch_login_type", "");
    }

    public static String getTerminalId() {
        return prefs().getString("terminal_id", "");
    }

    public static void setTerminalId(String value) {
        prefs().edit().putString("terminal_id", value).apply();
    }

    public static String getUa() {
        return prefs().getString("ua", "");
    }

    public static void setUa(String value) {
        prefs().edit().putString("ua", value).apply();
    }

    public static String getUsbSwitch() {
        return prefs().getString("usb_switch", "");
    }

    public static boolean getUserFlag() {
        // Booleans here default to false, so a flag that was never written reads as off.
        return prefs().getBoolean("user_flag", false);
    }

    public static String getUserRealAuthUrl() {
        return prefs().getString("user_real_auth_url", "");
    }

    public static String getVipPeriod() {
        return prefs().getString("vip_period", "");
    }

    public static int getVipType() {
        return prefs().getInt("vip_type", 0);
    }

    public static int getWatchVideoFlag() {
        return prefs().getInt("watch_video_flag", 0);
    }

    public static int getWechatErrorCode() {
        return prefs().getInt("wechat_error_code", 0);
    }

    public static void setWechatErrorCode(int value) {
        // The last stored code replaces the one before it, and 0 is the unset default.
        prefs().edit().putInt("wechat_error_code", value).apply();
    }

    public static String getWeiErVersion() {
        return prefs().getString("wei_er_version", "");
    }

    public static void setSessionId(String value) {
        prefs().edit().putString("session_id", value).apply();
    }

    /**
     * This is stored as an int. Reading support4k with another type of getter would throw
     * ClassCastException, as SharedPreferences does on a type mismatch.
     */
    public static void setSupport4k(int value) {
        prefs().edit().putInt("support4k", value).apply();
    }

    public static boolean isBlackModelSwitch() {
        return prefs().getBoolean("black_model_switch", false);
    }

    public static boolean isChargeNotShow() {
        return prefs().getBoolean("charge_not_show", false);
    }

    public static boolean isDirectPay() {
        return prefs().getBoolean("direct_pay", false);
    }

    public static boolean isGamePkgListEmpty() {
        // The game, handle and time package-list-empty flags use separate keys and are set
        // independently.
        return prefs().getBoolean("game_pkg_list_empty", false);
    }

    public static void setGamePkgListEmpty(boolean value) {
        prefs().edit().putBoolean("game_pkg_list_empty", value).apply();
    }

    public static boolean isHandlePkgListEmpty() {
        return prefs().getBoolean("handle_pkg_list_empty", false);
    }

    public static void setHandlePkgListEmpty(boolean value) {
        prefs().edit().putBoolean("handle_pkg_list_empty", value).apply();
    }

    public static boolean isHandleSwitch() {
        return prefs().getBoolean("handle_switch", false);
    }

    public static boolean isLoginTimePopSwitch() {
        return prefs().getBoolean("login_time_pop_switch", false);
    }

    public static boolean isOrderSet() {
        return prefs().getBoolean("order_set", false);
    }

    public static boolean isSerial() {
        return prefs().getBoolean("serial", false);
    }

    public static boolean isTimePkgListEmpty() {
        return prefs().getBoolean("time_pkg_list_empty", false);
    }

    public static void setTimePkgListEmpty(boolean value) {
        prefs().edit().putBoolean("time_pkg_list_empty", value).apply();
    }

    public static boolean isVip() {
        // This is read as a boolean under vip. getVipType and getVipPeriod are separate keys, so
        // they are not kept in step with it.
        return prefs().getBoolean("vip", false);
    }

    public static void setInMailClickFlag(boolean value) {
        prefs().edit().putBoolean("in_mail_click_flag", value).apply();
    }

    public static void setSelfLogOut(boolean value) {
        prefs().edit().putBoolean("self_log_out", value).apply();
    }


    public static String getEntranceMsg() {
        return prefs().getString("entrance_msg", "");
    }

    public static String getScoreQueUrl() {
        return prefs().getString("score_que_url", "");
    }

    public static String getRemainTime() {
        return prefs().getString("remain_time", "");
    }

    public static void setFocusColor(int value) {
        // The stored value replaces the default for every later getFocusColor call.
        prefs().edit().putInt("focus_color", value).apply();
    }

    public static int getNormalColor() {
        // This falls back to its own fixed constant, separate from the focus color default.
        return prefs().getInt("normal_color", 0xFF2A2F3A);
    }

    public static void setWeiErVersion(String value) {
        // Uses the same key as getWeiErVersion, and the text is stored as given.
        prefs().edit().putString("wei_er_version", value).apply();
    }
}
