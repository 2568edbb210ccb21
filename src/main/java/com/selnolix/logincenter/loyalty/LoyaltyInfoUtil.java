package com.selnolix.logincenter.loyalty;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolix.logincenter.loyalty.data.LoyaltyUserInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's loyalty login kept between calls: its token (sent as the header of the calls that
 * need it) and the time the task list was last refreshed.
 */
public class LoyaltyInfoUtil {

    private static final String PREFS = "selnolix_loyalty_info";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveLoyaltyUserInfo(Context context, LoyaltyUserInfoBean bean) {
        prefs(context).edit()
                .putString("accessToken", bean.getAccessToken())
                .putString("refreshToken", bean.getRefreshToken())
                .apply();
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static Map<String, String> getLoyaltyHeader(Context context) {
        Map<String, String> header = new HashMap<>();
        header.put("accessToken", prefs(context).getString("accessToken", ""));
        return header;
    }

    public static String getTaskListRefreshTime(Context context) {
        return prefs(context).getString("taskListRefreshTime", "0");
    }
}
