/*
 * Gathers device identity and the current account in one class. The device id is the Android id,
 * or else a random UUID generated once and kept in DeviceInfo's preferences file. The MAC is
 * looked for among network interfaces, wired before wireless, and then asked of WifiManager.
 * Token, user, phone and account calls pass through to TokenStore, and the login account is stored
 * there under its own key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息（品牌、设备号、MAC）与当前账号的便捷读写（存于 TokenStore）。
 */
public class DeviceUtil {
    private static final String KEY_LOGIN_ACCOUNT = "login_account";
    private static final String KEY_ACCOUNT_STATUS = "account_status";
    private static final String KEY_UUID = "device_uuid";

    public static String getBrand() {
        return Build.BRAND;
    }

    /** Android ID；取不到时用本机生成并保存的 UUID。 */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // Any exception while reading the Android id is logged and handled like a missing id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger3.error("DeviceUtil", "android id: " + e.getMessage());
        }
        return id == null || id.isEmpty() ? getUuid(context) : id;
    }

    public static String getUuid(Context context) {
        String uuid = DeviceInfo.prefs(context).getString(KEY_UUID, "");
        // The first call with no stored UUID creates and saves one, so later calls return the same
        // value until the app's data is cleared.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            DeviceInfo.prefs(context).edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** 有线网卡优先，其次 Wi-Fi 的 MAC；都取不到时为空串。 */
    public static String getMacAddress(Context context) {
        try {
            String wlanMac = null;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only interfaces whose names start with "eth" or "wlan" and that report a
                // hardware address are considered.
                if (mac == null || mac.length == 0 || !(ni.getName().startsWith("eth") || ni.getName().startsWith("wlan"))) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Masking to 0..255 prints each byte as two lowercase hex digits, for example
                    // byte -1 as "ff", with colons between the bytes.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xFF));
                }
                // A wired address returns at once; the first wireless address is held back in case
                // a wired one comes later in the list.
                if (ni.getName().startsWith("eth")) {
                    return sb.toString();
                }
                if (wlanMac == null) {
                    wlanMac = sb.toString();
                }
            }
            if (wlanMac != null) {
                return wlanMac;
            }
            // WifiManager is asked only when no interface gave an address; an exception anywhere
            // in the search is logged and gives an empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            Logger3.error("DeviceUtil", "mac: " + e.getMessage());
        }
        return "";
    }

    public static void applyScreenConfig(Activity activity, ScreenConfig config) {
        // The window's layout attributes are changed and then set back, which applies the new
        // width and height.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.width = config.width;
        lp.height = config.height;
        activity.getWindow().setAttributes(lp);
    }

    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        TokenStore.saveAccessToken(context, token);
    }

    public static Oauth2AccessToken getAccessToken(Context context) {
        return TokenStore.readAccessToken(context);
    }

    /**
     * Reads the same stored token as getAccessToken.
     */
    public static Oauth2AccessToken getAccountInfo(Context context) {
        return TokenStore.readAccessToken(context);
    }

    public static void clearUserInfo(Context context) {
        TokenStore.clear(context);
    }

    public static String getUserId(Context context) {
        return TokenStore.getUserId(context);
    }

    public static String getUid(Context context) {
        // getUserId, getUid and getUserCode all read TokenStore's user id.
        return TokenStore.getUserId(context);
    }

    public static String getUserCode(Context context) {
        return TokenStore.getUserId(context);
    }

    public static void saveUserName(Context context, String name) {
        TokenStore.saveUserName(context, name);
    }

    public static void savePhone(Context context, String phone) {
        TokenStore.savePhone(context, phone);
    }

    public static String getPhone(Context context) {
        return TokenStore.getPhone(context);
    }

    public static String getMobileNum(Context context) {
        return TokenStore.getPhone(context);
    }

    public static void saveLoginAccount(Context context, String account) {
        TokenStore.put(context, KEY_LOGIN_ACCOUNT, account);
    }

    public static String getLoginAccount(Context context) {
        return TokenStore.get(context, KEY_LOGIN_ACCOUNT);
    }

    /** 上次登录使用的账号（登录名，未记录时为用户名）。 */
    public static String getCachedAccount(Context context) {
        String account = getLoginAccount(context);
        // An empty stored login account falls back to the saved user name.
        return account.isEmpty() ? TokenStore.getUserName(context) : account;
    }

    public static int getAccountStatus(Context context) {
        // Read from TokenStore's preferences, 0 when no status was stored.
        return TokenStore.prefs(context).getInt(KEY_ACCOUNT_STATUS, 0);
    }
}
