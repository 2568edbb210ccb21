package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the find-password screen keeps between openings: the last account, the countdown of the
 * SMS code (per code type) with its tip text, and when a code was last sent.
 */
public class UserSpCache {

    private static final String NAME = "egame_user_cache";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getLastAccount(Context context) {
        return sp(context).getString("last_account", "");
    }

    /** The phone of the last login, kept by the login screen. */
    public static String getLastPhone(Context context) {
        return LoginPrefs.getLastLoginPhone(context);
    }

    public static void saveAccount(Context context, String account) {
        sp(context).edit().putString("last_account", account).apply();
    }

    /** Seconds left of the countdown saved for type, counted down since it was saved. */
    public static long getCountDown(Context context, int type) {
        SharedPreferences sp = sp(context);
        long left = sp.getLong("count_down_" + type, 0);
        long elapsed = (System.currentTimeMillis() - sp.getLong("count_down_at_" + type, 0)) / 1000;
        return Math.max(0, left - elapsed);
    }

    public static void saveCountDown(Context context, long seconds, int type) {
        sp(context).edit().putLong("count_down_" + type, seconds)
                .putLong("count_down_at_" + type, System.currentTimeMillis()).apply();
    }

    public static String getCountDownTip(Context context, int type) {
        return sp(context).getString("count_down_tip_" + type, "");
    }

    public static void saveCountDownTip(Context context, String tip, int type) {
        sp(context).edit().putString("count_down_tip_" + type, tip).apply();
    }

    public static void saveTimestamp(Context context, long time, String key) {
        sp(context).edit().putLong("time_" + key, time).apply();
    }
}
