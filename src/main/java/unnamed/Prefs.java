/*
 * Gives the login flow one place to save and read account data, handing calls to TokenStore,
 * DeviceInfo or DeviceUtil so that they all work on the same entries. Several methods come in
 * pairs under two names that do the same thing, such as saveToken and saveAccessToken.
 * saveAuthInfo both keeps the raw user JSON and splits it into the profile fields.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录流程写入、读取的账号信息；与 TokenStore 同一份存储。
 */
public class Prefs {
    private static final String KEY_LOGIN_ACCOUNT = "login_account";
    private static final String KEY_LOGIN_PHONE = "login_phone";
    private static final String KEY_LOGIN_FLAG = "login_flag";

    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        TokenStore.saveAccessToken(context, token);
    }

    public static void saveToken(Context context, Oauth2AccessToken token) {
        TokenStore.saveAccessToken(context, token);
    }

    public static String getAccessToken(Context context) {
        return TokenStore.getAccessToken(context);
    }

    public static String getToken(Context context) {
        return TokenStore.getToken(context);
    }

    public static void saveUid(Context context, String uid) {
        TokenStore.saveUid(context, uid);
    }

    public static void saveUserName(Context context, String name) {
        TokenStore.saveUserName(context, name);
    }

    public static void saveUsername(Context context, String name) {
        TokenStore.saveUserName(context, name);
    }

    public static void saveNickname(Context context, String nickname) {
        TokenStore.saveNickname(context, nickname);
    }

    public static void saveAvatar(Context context, String url) {
        TokenStore.saveHeadUrl(context, url);
    }

    public static void savePhone(Context context, String phone) {
        TokenStore.savePhone(context, phone);
    }

    public static void saveLoginAccount(Context context, String account) {
        TokenStore.put(context, KEY_LOGIN_ACCOUNT, account);
    }

    public static void saveLoginPhone(Context context, String phone) {
        TokenStore.put(context, KEY_LOGIN_PHONE, phone);
    }

    public static void setLoginFlag(Context context, int flag) {
        // Writes an int straight into TokenStore's preferences instead of going through a
        // TokenStore save method.
        TokenStore.prefs(context).edit().putInt(KEY_LOGIN_FLAG, flag).apply();
    }

    /** 登录状态：已登录时为用户 id，未登录为空串。 */
    public static String getLoginState(Context context) {
        return TokenStore.getUserId(context);
    }

    public static String getAppId(Context context) {
        return DeviceInfo.prefs(context).getString("app_id", "");
    }

    public static String getDeviceNo(Context context) {
        // Returns the same device id as getMajorDevice.
        return DeviceUtil.getDeviceId(context);
    }

    public static String getImsi(Context context) {
        // Always returns an empty string; the context is not read.
        return "";
    }

    public static String getMajorDevice(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getMinorDevice(Context context) {
        return DeviceUtil.getMacAddress(context);
    }

    /** The account the login flow stored (token and user name), or null when none is stored. */
    public static AccountManager2.AccountInfo getSavedAccount(Context context) {
        Oauth2AccessToken token = TokenStore.readAccessToken(context);
        if (token == null) {
            // With no stored token there is no account, whatever user name is stored.
            return null;
        }
        // The time field is the moment of this call, not the time the login was saved.
        return new AccountManager2.AccountInfo(token, DeviceInfo.getClientId(context), context.getPackageName(),
                TokenStore.getUserName(context), System.currentTimeMillis());
    }

    /**
     * The user information (JSON text) checked after a login, and the profile the screens read from
     * the store: name, nickname, phone and head picture.
     */
    public static void saveAuthInfo(Context context, String info) {
        // The raw text is saved first, so it is kept even when it is null or not valid JSON.
        TokenStore.put(context, "auth_info", info);
        if (info == null) {
            return;
        }
        try {
            // Parse errors happen here, before any profile field is written, so text that cannot
            // be parsed leaves all four fields unchanged.
            JSONObject user = new JSONObject(info);
            // optString gives an empty string for a missing key, so {"name":"a"} stores the name a
            // and clears the nickname, phone and head picture.
            TokenStore.saveUserName(context, user.optString("name"));
            TokenStore.saveNickname(context, user.optString("nickname"));
            TokenStore.savePhone(context, user.optString("phone"));
            TokenStore.saveHeadUrl(context, user.optString("head_url"));
        } catch (JSONException e) {
            Logger3.error("Prefs", "user info not readable: " + e.getMessage());
        }
    }
}
