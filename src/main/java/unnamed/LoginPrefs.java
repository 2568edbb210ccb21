package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the login screen remembers between runs: the phone and type of the last login, the
 * nickname and the account text shown for the logged-in user.
 */
public class LoginPrefs {

    private static final String NAME = "egame_login";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getLoginType(Context context) {
        return sp(context).getInt("login_type", -1);
    }

    public static String getPhone(Context context) {
        return sp(context).getString("phone", "");
    }

    public static String getLastLoginPhone(Context context) {
        return sp(context).getString("last_login_phone", "");
    }

    public static int getLastLoginType(Context context) {
        return sp(context).getInt("last_login_type", -1);
    }

    public static String getSavedAccount(Context context) {
        return getPhone(context);
    }

    public static String getSavedPhone(Context context) {
        return getLastLoginPhone(context);
    }

    public static int getAccountType(Context context) {
        return getLastLoginType(context);
    }

    public static void setNickname(Context context, String nickname) {
        saveNickname(context, nickname);
    }

    /** The nickname is the account store's (TokenStore), which the pay and channel code read. */
    public static void saveNickname(Context context, String nickname) {
        TokenStore.saveNickname(context, nickname);
    }

    public static String getNickname(Context context) {
        return TokenStore.getNickname(context);
    }

    /** Forgets the logged-in user's nickname and account text (on log-out). */
    public static void clear(Context context) {
        TokenStore.saveNickname(context, "");
        sp(context).edit().remove("display_account").apply();
    }

    public static void saveDisplayAccount(Context context, String account) {
        sp(context).edit().putString("display_account", account).apply();
    }
}
