/*
 * Builds request URLs for the user service by joining a host from MetaDataUtils with fixed paths
 * and query strings. It also builds a logging parameter string from device and app details. Device
 * number, channel code, uid and TV MAC are read from DeviceInfo2, AppInfo, TokenStore and
 * PreferenceUtil each time a method runs. Only the values passed to URLEncoder are encoded, and
 * the others are appended as they are. Most builders log the full URL, but the password and user
 * info builders log only the path.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * User accessible URL builders
 */
public class UserUrlBuilder {

    private static final String TAG = "UserUrls";

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String FROMER = "10000001";

    /**
     * Public and not final, so it can be replaced at run time. The constant URLs below keep the
     * value it had when the class loaded, and only the methods read it at call time.
     */
    public static String host = MetaDataUtils.getUserHost();

    public static final String ACCESS_TOKEN_URL = host + "/oauth/access_token";
    public static final String CLOUD_ACCESS_TOKEN_URL = host + "/oauth/cloud/access_token";

    public static final String SYVOVIO_LOGIN_URL = host + "/oauth/third/syvovio_login";
    public static final String TV_LOGIN_URL = host + "/oauth/third/tv_login";

    public static final String UA_URL = host + "/support/cloudgaming/ua";
    public static final String UPA_URL = host + "/support/cloudgaming/upa";

    private static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getBindPhoneUrl() {
        String url = host + "/api/v1/user/account/bind.json?type=1";
        Logger7.log("getBindPhoneUrl:" + url);
        return url;
    }

    public static String getCheckWeixinLoginUrl(Context context) {
        String deviceNum = DeviceInfo2.getDeviceNum("");
        String url = host + "/api/v1/user/dimensioncode/check.json?device_num=" + deviceNum + "&client_id=" + CLIENT_ID + "&channel_code=" + AppInfo.getChannelCode();
        Logger7.log("getCheckWeixinLoginUrl:" + url);
        return url;
    }

    public static String getLogParams(Context context) {
        StringBuffer sb = new StringBuffer();
        // Falls back to a fixed default when no "CHANNEL" entry exists in the "log" preferences.
        String channelCode = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("CHANNEL", "00000000");
        String uid = TokenStore.getUid(context);
        String mac = DeviceInfo2.getDeviceNum("");
        String ua = PreferenceUtil.getUa();
        String model = Build.MODEL;
        String board = Build.BOARD;
        // Stays 0 if the package lookup throws, in which case the exception is printed and the
        // string is still built.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getApplicationInfo().packageName, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        int sdkVersion = getSdkVersion();

        // Each appended pair ends with "&", so the whole string also ends with one, as in
        // "log_uid=...&...&log_api_level=<sdk>&".
        sb.append(appendParam("log_uid", uid))
                .append(appendParam("log_mac",  mac))
                .append(appendParam("fromer", FROMER))
                .append(appendParam("log_device_code",  ua))
                .append(appendParam("log_channel",  channelCode))
                .append(appendParam("board",  board))
                .append(appendParam("log_model", model))
                .append(appendParam("log_version_code",  String.valueOf(versionCode)))
                .append(appendParam("log_api_level",  String.valueOf(sdkVersion)));

        return sb.toString();
    }

    private static String appendParam(String name, String value) {
        try {
            // Empty, null or literal "null" values give the name with an empty value, for example
            // "log_uid=&", so the key stays present.
            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                return URLEncoder.encode(name) + "=&";
            }
            return URLEncoder.encode(name) + "=" + URLEncoder.encode(value) + "&";
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here drops the whole pair and adds nothing to the string.
            return "";
        }
    }

    public static String getLoginUrl(Context context) {
        return host + "/oauth/token/login";
    }

    public static String getSetPasswordUrl() {
        String url = host + "/api/v1/user/password/set.json?client_id=" + CLIENT_ID;
        Logger7.log("getBindPhoneUrl:" + url);
        return url;
    }

    public static String getUpdatePwdUrl(String oldPwd, String newPwd, String accessToken) {
        String url = host + "/api/v1/user/password.json?" +
                "old_password=" + URLEncoder.encode(oldPwd) +
                "&new_password=" + URLEncoder.encode(newPwd) +
                "&access_token=" + accessToken;
        // Logs only the path, so the passwords and token in the query are not written to the log.
        Logger7.log("getUpdatePwdUrl:" + host + "/api/v1/user/password.json");
        return url;
    }

    public static String getFindPwdUrl(String userName) {
        String url = host + "/api/v1/user/security/info/find_pwd.json?" +
                "username=" + URLEncoder.encode(userName);
        Logger7.log("getUserBindPhoneUrl:" + url);
        return url;
    }

    public static String getUserInfoUrl(String accessToken, Context context) {
        String url = host + "/api/v1/user/info.json?" +
                "access_token=" + accessToken +
                "&client_id=" + CLIENT_ID;

        // Logs the path without the query, leaving the access token out of the log.
        Logger7.log("getUserInfoUrl=" + host + "/api/v1/user/info.json");
        return url;
    }

    public static String getIptvTokenUrl(Context context, String account) {
        String tvMac = DeviceInfo2.getTvMac(context);
        // account and tvMac are appended as given, and the URL ends with a trailing "&".
        String url = host + "/api/v1/user/channel/access_token?" +
                "channel_type=2&channel_uid=" + account +
                "&client_id=" + CLIENT_ID +
                "&fromer=" + FROMER +
                "&tv_mac=" + tvMac + "&";
        Logger7.logWithTag("getUserTokenByIptvAccount", url);
        return url;
    }

    public static String getWeixinLoginImgUrl(Context context) {
        String deviceNum = DeviceInfo2.getDeviceNum("");
        String url = host + "/api/v1/user/dimensioncode/get.json?device_num=" + deviceNum + "&client_id=" + CLIENT_ID;
        Logger7.log("getWeixinLoginImgUrl:" + url);
        return url;
    }

    public static String getZhijiaLoginUrl(Context context, String mobile,
                                           String userId, String sign) {
        // mobile, userId and sign are appended as given, and the TV MAC and channel code are read
        // at call time.
        String url = host + "/oauth/third/zhijia_login?" +
                "mobile=" + mobile +
                "&account_id=" + userId +
                "&client_id=" + CLIENT_ID +
                "&sign=" + sign +
                "&channel_code=" + AppInfo.getChannelCode() +
                "&fromer=" + FROMER +
                "&tv_mac=" + DeviceInfo2.getTvMac(context) + "&";

        Logger7.logWithTag("getZhijiaLogin", url);
        return url;
    }
}
