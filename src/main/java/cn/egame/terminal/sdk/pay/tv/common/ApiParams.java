/*
 * Builds the pay server's request addresses and the parameters shared by every request. Each url
 * getter picks its host when it is called. It uses the user, fee or auth host given to setHosts
 * when that is non-empty, and otherwise the host RequestSender holds at that moment, so a host
 * switch changes the addresses built after it but not ones already built. The query-string
 * builders go through Uri.Builder, which percent-encodes each value. The path-only getters return
 * just the address, and what they send is supplied separately. The host fields are static and
 * shared across the process.
 */
package cn.egame.terminal.sdk.pay.tv.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the pay server's interfaces and the parameters every request carries. The host is
 * the one RequestSender was last pointed at; setHosts lets the client give the user and fee
 * hosts.
 */
public class ApiParams {
    /**
     * Optional override for the user interfaces; null or "" means fall back to RequestSender's
     * current host.
     */
    private static String userHost;
    /**
     * Same fallback rule, for the balance, order, pay and fee interfaces.
     */
    private static String feeHost;
    /**
     * Same fallback rule, for the member, Hebei and Anhui auth interfaces.
     */
    private static String authHost;

    /**
     * Read on every call rather than cached, so a later use...Host call on RequestSender, or
     * useGuangdongHost here, reaches every address built afterwards.
     */
    private static String host() {
        return RequestSender.host;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so setHosts("", fee, auth) still sends user
     * requests to the shared host.
     */
    private static String userHost() {
        return TextUtils.isEmpty(userHost) ? host() : userHost;
    }

    private static String feeHost() {
        return TextUtils.isEmpty(feeHost) ? host() : feeHost;
    }

    private static String authHost() {
        return TextUtils.isEmpty(authHost) ? host() : authHost;
    }

    /**
     * The overrides hold for every later url. Passing null or "" for one group restores that
     * group's fallback to the shared host, and the strings are not checked.
     */
    public static void setHosts(String user, String fee, String auth) {
        userHost = user;
        feeHost = fee;
        authHost = auth;
    }

    /**
     * Writes the shared host in RequestSender, not a field here. It therefore also moves the event
     * reports, the UA url and any group that has no setHosts override.
     */
    public static void useGuangdongHost() {
        RequestSender.host = "http://gd.pay.tvgame.example";
    }

    /** The parameters every request carries: client, terminal and user. */
    public static Map<String, String> getCommonParams(Context context) {
        // A new map on each call, so a caller can add request-specific entries without touching
        // other requests. Values are read from preferences now: a missing terminal or user id
        // becomes "", while client_ua falls back to the default UA.
        Map<String, String> map = new HashMap<String, String>();
        map.put("client_ua", ClientInfo.getClientUa(context));
        map.put("terminal_id", ClientInfo.getTerminalId(context));
        map.put("channel_id", StroageManager.ShareInstance().getChannelTv(context));
        map.put("user_id", ClientInfo.getUserId(context));
        return map;
    }

    /**
     * Built as a query string so the stored user id and token are percent-encoded; each is "" when
     * the SDK saved none.
     */
    public static String getUserInfoUrl(Context context) {
        return Uri.parse(userHost() + "/api/v2/user/info").buildUpon()
                .appendQueryParameter("user_id", ClientInfo.getUserId(context))
                .appendQueryParameter("access_token", ClientInfo.getAccessToken(context))
                .build().toString();
    }

    public static String getSetPasswordUrl(String accessToken, String password, Context context) {
        return userHost() + "/api/v2/user/set_password";
    }

    public static String getBindPhoneUrl() {
        return userHost() + "/api/v2/user/bind_phone";
    }

    public static String getBalanceUrl() {
        return feeHost() + "/api/v2/aidou/balance";
    }

    public static String getCreateOrderUrl() {
        return feeHost() + "/api/v2/aidou/create_order";
    }

    public static String getPayUrl() {
        return feeHost() + "/api/v2/aidou/pay";
    }

    public static String getCancelPayUrl() {
        return feeHost() + "/api/v2/aidou/check_pay";
    }

    public static String getVoiceCodeUrl() {
        return feeHost() + "/api/v2/fee/voice_code";
    }

    public static String getPayResultUrl() {
        return feeHost() + "/api/v2/fee/pay_result";
    }

    public static String getRequestUrl() {
        return feeHost() + "/api/v2/fee/check_charge";
    }

    /**
     * Uses the fee host; every argument goes into the query as given and in this order.
     */
    public static String getOrderUrl(Context context, String userId, String equipCode, String fromer, String time, String sign) {
        return Uri.parse(feeHost() + "/api/v2/alipay/create_order").buildUpon()
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("equip_code", equipCode)
                .appendQueryParameter("fromer", fromer)
                .appendQueryParameter("timestamp", time)
                .appendQueryParameter("validate_code", sign)
                .build().toString();
    }

    /**
     * Uses the shared host directly and never a setHosts override, so the terminal UA request
     * follows only the use...Host calls.
     */
    public static String buildUaUrl(Context context, String model, String versionCode, String screen, String sign, String channel) {
        return Uri.parse(host() + "/api/v2/terminal/ua").buildUpon()
                .appendQueryParameter("model", model)
                .appendQueryParameter("version_code", versionCode)
                .appendQueryParameter("screen", screen)
                .appendQueryParameter("sign", sign)
                .appendQueryParameter("channel_code", channel)
                .build().toString();
    }

    /**
     * The fee host's tools_money query; price is sent as the caller's string, with no numeric
     * check.
     */
    public static String buildToolsMoneyUrl(Context context, String toolsCode, String fromer, String sign, String price, String appId) {
        return Uri.parse(feeHost() + "/api/v2/fee/tools_money").buildUpon()
                .appendQueryParameter("tools_code", toolsCode)
                .appendQueryParameter("fromer", fromer)
                .appendQueryParameter("validate_code", sign)
                .appendQueryParameter("price", price)
                .appendQueryParameter("app_id", appId)
                .build().toString();
    }

    /**
     * Auth host. A null account or token is sent as an empty value, so both parameters still
     * appear in the query.
     */
    public static String buildHebeiAuthUrl(Context context, String productId, String userId, String sign, String deviceId,
                                           String account, String token, String time) {
        return Uri.parse(authHost() + "/api/v2/auth/hebei").buildUpon()
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("validate_code", sign)
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("account", account == null ? "" : account)
                .appendQueryParameter("token", token == null ? "" : token)
                .appendQueryParameter("timestamp", time)
                .build().toString();
    }

    /**
     * Only user_id is swapped from null to ""; the other arguments are sent as given.
     */
    public static String buildAuthUrl(Context context, String fromer, String productId, String authType, String sign,
                                      String deviceId, String userId, String time) {
        return Uri.parse(authHost() + "/api/v2/auth/member").buildUpon()
                .appendQueryParameter("fromer", fromer)
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("auth_type", authType)
                .appendQueryParameter("validate_code", sign)
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("user_id", userId == null ? "" : userId)
                .appendQueryParameter("timestamp", time)
                .build().toString();
    }

    /**
     * type is sent as decimal text, e.g. 2 becomes type=2; a null return_url is sent empty.
     */
    public static String buildAnhuiAuthUrl(Context context, String productId, String channel, String sign, String deviceId,
                                           String auth, String time, int type, String returnUrl, String extra1, String extra2, String extra3) {
        return Uri.parse(authHost() + "/api/v2/auth/anhui").buildUpon()
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("channel_code", channel)
                .appendQueryParameter("validate_code", sign)
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("auth", auth)
                .appendQueryParameter("timestamp", time)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("return_url", returnUrl == null ? "" : returnUrl)
                .build().toString();
    }
}
