package cn.egame.terminal.sdk.pay.tv.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The terminal and user facts the pay requests carry, kept in the default preferences (the UA
 * and terminal id are written there by the core when the server answers).
 */
public class ClientInfo {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getUa(Context context) {
        return prefs(context).getString("UA", "");
    }

    /** The UA sent with requests: the stored one, or the default for an unknown terminal. */
    public static String getClientUa(Context context) {
        String ua = getUa(context);
        return ua.length() == 0 ? "00000000-EGAME-smarttv-1280*720" : ua;
    }

    public static String getTerminalId(Context context) {
        return prefs(context).getString("sdk_terminal_id", "");
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("sdk_user_id", "");
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString("sdk_access_token", "");
    }

    public static void saveUserInfo(Context context, String userId, String name, String nickname, String phone, int status) {
        prefs(context).edit()
                .putString("sdk_user_id", userId)
                .putString("sdk_user_name", name)
                .putString("sdk_user_nickname", nickname)
                .putString("sdk_user_phone", phone)
                .putInt("sdk_user_status", status)
                .apply();
    }

    public static void setUserInfo(Context context, String userId, String name, String nickname, String phone, int status) {
        saveUserInfo(context, userId, name, nickname, phone, status);
    }
}
