/*
 * Gathers the app version, subscriber and device ids, model, API level, brand and screen size,
 * keeps most of them in static fields and appends all of them to a shared buffer as URL-encoded
 * key=value& pairs that getLog returns. Each call to collectDeviceInfo appends a full new set, and
 * the shown code never clears the buffer.
 */
package unnamed;

import com.kw.keyboard.util.LogUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.URLEncoder;

public class DeviceLog {

    private static final String TAG = "OperatorLog";

    public static int versionCode = 0;
    public static String versionName = "";
    public static String imsi;
    public static String model;
    public static int apiLevel;
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Grows with every collectDeviceInfo call and is read as one string by getLog.
     */
    private static StringBuffer logBuffer = new StringBuffer();

    public static String getLog() {
        return logBuffer.toString();
    }

    /**
     * Null or empty values become the text NULL, and every pair ends with &, so ("log_model", "")
     * gives "log_model=NULL&". The one-argument encode uses the platform default charset.
     */
    private static String encodeLogParam(String key, String value){
        if (TextUtils.isEmpty(value)){
            value = "NULL";
        }

        return URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
    }

    public static void collectDeviceInfo(Context context) {
        // If the package lookup fails, versionCode and versionName keep their earlier values, 0
        // and "" on a first call.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getApplicationInfo().packageName, 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (Exception e) {
            LogUtils.log(TAG, e.getLocalizedMessage());
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        String subscriberId = manager.getSubscriberId();
        // A null subscriber id is stored as "", which encodeLogParam then writes as NULL.
        imsi = subscriberId == null ? "" : subscriberId;
        model = Build.MODEL;
        apiLevel = Build.VERSION.SDK_INT;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        logBuffer.append(encodeLogParam("log_version_code", versionCode + ""));
        logBuffer.append(encodeLogParam("log_version_name", versionName));
        logBuffer.append(encodeLogParam("log_imsi", imsi));
        // The device id goes only into the log and is not kept in a field.
        logBuffer.append(encodeLogParam("log_device_id", manager.getDeviceId()));
        logBuffer.append(encodeLogParam("log_model", model));
        // The string SDK field, while log_api_code below carries the numeric SDK_INT.
        logBuffer.append(encodeLogParam("log_api_level", Build.VERSION.SDK));
        logBuffer.append(encodeLogParam("log_api_code", apiLevel + ""));
        logBuffer.append(encodeLogParam("log_brand", Build.BRAND));
        // URLEncoder leaves '*' unchanged, so a 1080 by 1920 screen is logged as
        // "log_screen_px=1080*1920&".
        logBuffer.append(encodeLogParam("log_screen_px", screenWidth + "*"+ screenHeight));
    }


}
