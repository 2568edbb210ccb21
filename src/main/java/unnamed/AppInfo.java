/*
 * Reads the app's version from PackageManager and resolves the channel: a custom value saved in
 * the "egame_app" preferences wins, and the manifest meta-data is used otherwise. Version lookups
 * fall back to 0 or "" when the package info cannot be read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息：版本号、渠道号（可在高级设置里改写，存于 "egame_app"；未改写时取清单 meta-data EGAME_CHANNEL_NUM）、设备号。
 */
public class AppInfo {
    private static final String PREFS = "egame_app";
    private static final String KEY_CHANNEL = "custom_channel";
    private static final String META_CHANNEL = "EGAME_CHANNEL_NUM";

    private static Context context() {
        return AppContextProvider.getContext();
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion() {
        return getVersion();
    }

    public static String getInfo() {
        return getVersion();
    }

    /** 设置的渠道号优先，否则为打包渠道号。 */
    public static String getChannel() {
        String custom = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL, "");
        if (!custom.isEmpty()) {
            return custom;
        }
        try {
            ApplicationInfo ai = context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object value = meta == null ? null : meta.get(META_CHANNEL);
            // String.valueOf is used because a manifest meta-data value can come back as a number
            // rather than a String; a missing bundle, key or package gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 改写渠道号；空串还原为打包渠道号。 */
    public static void setChannel(Context context, String channel) {
        // apply() saves in the background while the in-memory preferences change at once, so
        // getChannel sees the new value immediately.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CHANNEL, channel).apply();
    }

    public static String getChannelCode() {
        return getChannel();
    }

    public static String getChannelId() {
        return getChannel();
    }

    /** 设备号；full 为 false 时只取末 8 位。 */
    public static String getDeviceId(boolean full) {
        String id = DeviceUtil.getDeviceId(context());
        // A ten-character id "ABCDEFGHIJ" with full false gives "CDEFGHIJ"; ids of 8 characters or
        // fewer are returned whole.
        return full || id.length() <= 8 ? id : id.substring(id.length() - 8);
    }
}
