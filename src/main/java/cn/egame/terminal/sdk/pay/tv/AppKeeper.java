/*
 * Each setter writes one value under its own key in the app's default shared preferences with
 * apply(). The in-memory value is visible at once, while the disk write happens later.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the calling game's app key, channel and origin for the pay requests.
 */
public class AppKeeper {

    public static void setAppKey(Context context, String appKey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sdk_app_key", appKey).apply();
    }

    public static void setChannelId(Context context, String channelId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sdk_channel_id", channelId).apply();
    }

    public static void setFrom(Context context, String from) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sdk_from", from).apply();
    }
}
