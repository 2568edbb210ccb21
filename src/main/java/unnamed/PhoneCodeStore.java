package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per SMS code type, the phone a code was last sent to and the seconds left before
 * another may be asked, so a reopened screen continues the countdown; also the bound phone.
 */
public class PhoneCodeStore {

    private static final String NAME = "egame_phone_code";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPhone(Context context, int type) {
        return sp(context).getString("phone_" + type, "");
    }

    public static void savePhone(Context context, String phone, int type) {
        sp(context).edit().putString("phone_" + type, phone).apply();
    }

    /** Seconds left of the countdown saved for type, counted down since it was saved. */
    public static long getRemainSeconds(Context context, int type) {
        SharedPreferences sp = sp(context);
        long left = sp.getLong("remain_" + type, 0);
        long elapsed = (System.currentTimeMillis() - sp.getLong("saved_at_" + type, 0)) / 1000;
        return Math.max(0, left - elapsed);
    }

    public static void saveRemainSeconds(Context context, long seconds, int type) {
        sp(context).edit().putLong("remain_" + type, seconds)
                .putLong("saved_at_" + type, System.currentTimeMillis()).apply();
    }

    public static void saveBoundPhone(Context context, String phone) {
        sp(context).edit().putString("bound_phone", phone).apply();
    }
}
