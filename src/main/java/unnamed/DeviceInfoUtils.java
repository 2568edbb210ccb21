/*
 * Static helpers that gather device and display facts: screen metrics and sizes, random
 * identifiers, line-break cleanup and IP extraction, host lookup with a timeout, device
 * identifiers, a JSON device summary and a playback quality level. Several helpers read the
 * AppConfig singleton's client context or video config and depend on it holding valid values.
 * getDesiredScreenSize and getQualityLevel both go through getScreenMetrics, so they share its
 * fallback to the configured video size below API 17.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.deviceInfo.DeviceInfoEntity;
import com.draletro.play.deviceInfo.DeviceInfoProvider;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils
{
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
    
    public static String getLocalHost() {
        return "127.0.0.1";
    }
    
    public static DisplayMetrics getScreenMetrics() {
        // Uses the application context held in AppConfig, not a caller's context, so it works from
        // code that has no Activity.
        final WindowManager wm = (WindowManager)AppConfig.getInstance().getClientConfig().context.getSystemService("window");
        final DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            // getRealMetrics includes system decoration areas such as the navigation bar, so it
            // can report more pixels than getResources().getDisplayMetrics() does.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        }
        else {
            // Below API 17 there is no real-size query, so the configured video width and height
            // stand in for the screen.
            metrics.widthPixels = AppConfig.getInstance().getVideoConfig().width;
            metrics.heightPixels = AppConfig.getInstance().getVideoConfig().height;
        }
        return metrics;
    }
    
    /** 请求用的随机ID，与generateRandomId相同 */
    public static String getDeviceInfo() {
        return generateRandomId();
    }

    /** 从文本（如连接失败的信息）中取出IP地址 */
    public static String lookupIp(final String content) {
        return extractIpAddress(content);
    }

    public static String generateRandomId() {
        return generateRandomString(10);
    }
    
    public static String generateRandomString(final int size) {
        // Each character is drawn uniformly from these 62 letters and digits. A new Random is
        // created on every call, and size 0 returns an empty string.
        final String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        final Random random = new Random();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; ++i) {
            final int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
    
    public static String getScreenSize(final Context context) {
        final float xDpi = context.getResources().getDisplayMetrics().xdpi;
        final float yDpi = context.getResources().getDisplayMetrics().ydpi;
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        // Pixels divided by dots per inch gives each side in inches. The diagonal is their
        // hypotenuse: 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches, so about 6.44,
        // formatted as "6.4".
        final float xPhysicsLen = width / xDpi;
        final float yPhysicsLen = height / yDpi;
        final float physicsLen = (float)Math.sqrt(xPhysicsLen * xPhysicsLen + yPhysicsLen * yPhysicsLen);
        // "#.0" keeps one decimal place and drops a leading zero, so a value under 1 inch prints
        // like ".8".
        final DecimalFormat df = new DecimalFormat("#.0");
        return df.format(physicsLen);
    }
    
    public static boolean isNearScreenWidth(final int width, final Context context) {
        // True when the value is within 5 pixels of the screen width, or is itself within 5 of
        // zero. With a 1080-wide screen, both 1078 and 3 pass.
        return Math.abs(width - getScreenWidth(context)) < 5 || Math.abs(width) < 5;
    }
    
    public static boolean isNearScreenHeight(final int height, final Context context) {
        return Math.abs(height - getScreenHeight(context)) < 5 || Math.abs(height) < 5;
    }
    
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    
    public static String getSimpleClassName(final Object obj) {
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name. In that case the name after the last dot is
        // used instead, such as "Outer$1".
        if (TextUtils.isEmpty(simpleName)) {
            simpleName = obj.getClass().getName();
            if (simpleName.lastIndexOf(".") > 0) {
                simpleName = simpleName.substring(simpleName.lastIndexOf(".") + 1);
            }
        }
        return simpleName;
    }
    
    public static String encodeBase64Url(final String text) {
        String result;
        try {
            // Flag 0 is Base64.DEFAULT, whose output can hold line breaks and '+', '/' or '='
            // characters. The single-argument URLEncoder.encode then percent-escapes them using
            // the platform charset.
            result = URLEncoder.encode(Base64.encodeToString(text.getBytes("UTF-8"), 0));
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the platform, but if the exception is thrown the text
            // is returned unencoded.
            result = text;
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Runs the blocking DNS lookup on the shared executor and waits at most timeoutMs. Timeout,
     * interruption or lookup failure all return null. The task is not cancelled, so the lookup may
     * still finish in the background.
     */
    public static String[] resolveHostAddresses(final String hostName, final int timeoutMs) {
        final Callable<String[]> callback = new Callable<String[]>() {
            @Override
            public String[] call() {
                return getAllHostAddresses(hostName);
            }
        };
        final FutureTask<String[]> task = new FutureTask<String[]>(callback);
        ExecutorProvider.getExecutor().execute(task);
        final int tempsecond = timeoutMs;
        String[] result = null;
        try {
            result = task.get(tempsecond, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException e) {
            e.printStackTrace();
        }
        catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        catch (TimeoutException e3) {
            e3.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns the textual addresses in the order the resolver gave them, or null if the host is
     * unknown or nothing resolves.
     */
    public static String[] getAllHostAddresses(final String hostName) {
        String[] result = null;
        try {
            final InetAddress[] addresses = InetAddress.getAllByName(hostName);
            if (addresses != null && addresses.length > 0) {
                result = new String[addresses.length];
                for (int i = 0; i < addresses.length; ++i) {
                    result[i] = addresses[i].getHostAddress();
                }
            }
            return result;
        }
        catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    @SuppressLint({ "MissingPermission" })
    public static String getImei(final Context context) {
        String imei = "";
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
            // Before API 21 it uses getDeviceId. Later versions look up getImei by reflection, and
            // any failure there, including a permission error wrapped by invoke, is logged and
            // caught below.
            if (Build.VERSION.SDK_INT < 21) {
                imei = tm.getDeviceId();
            }
            else {
                final Class<?> tmClass = tm.getClass();
                final Method method = tmClass.getMethod("getImei");
                imei = (String)method.invoke(tm);
            }
        }
        catch (Exception ex) {
            Log.w("getIMEI", "err msg: " + ex.getMessage());
        }
        // An empty result or the literal text "null" in any case is reported as "unknown", so
        // callers never get an empty identifier.
        return (TextUtils.isEmpty(imei) || "null".equalsIgnoreCase(imei)) ? "unknown" : imei;
    }
    
    public static int[] getDesiredScreenSize() {
        // Returns the configured video size unchanged when fitting to the screen ratio is off or
        // display mode is 1.
        if (!AppConfig.getInstance().getVideoConfig().fitScreenRatio || AppConfig.getInstance().getClientConfig().getDisplayMode() == 1) {
            return new int[] { AppConfig.getInstance().getVideoConfig().width, AppConfig.getInstance().getVideoConfig().height };
        }
        final DisplayMetrics sysDm = getScreenMetrics();
        double scale = 0.0;
        // The configured height is kept and the width is stretched by the screen's long-to-short
        // ratio, whatever the orientation. A 1080x2340 screen with height 720 gives a scale of
        // 2.1667 and a width of 1560.
        final int h = AppConfig.getInstance().getVideoConfig().height;
        if (sysDm.widthPixels < sysDm.heightPixels) {
            scale = sysDm.heightPixels / (double)sysDm.widthPixels;
        }
        else {
            scale = sysDm.widthPixels / (double)sysDm.heightPixels;
        }
        final int finalW = (int)Math.round(h * scale);
        Logger3.d(3, "ScreenSize", "ScreenSize w:" + sysDm.widthPixels + ", h: " + sysDm.heightPixels + ", DesiredSize w:" + finalW + ", h: " + h);
        return new int[] { finalW, h };
    }
    
    public static String stripLineBreaksSafe(final String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return replaceLineBreaks(text);
    }
    
    public static String replaceLineBreaks(final String text) {
        // "\r\n" must be replaced before "\n"; otherwise its "\n" would be turned into a single
        // space and the '\r' would be left behind. A lone '\r' is left unchanged.
        return text.replace("\r\n", "  ").replace("\n", " ").replace("\t", " ");
    }
    
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
    
    public static long currentMillisPrecise() {
        // Built on the monotonic nanosecond clock, so it only measures elapsed time and has no
        // relation to wall-clock time.
        return System.nanoTime() / 1000000L;
    }
    
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
    
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    
    public static String getMacAddress(final Context context) {
        return "02:00:00:00:00:00";
    }
    
    public static String getBuildDisplay() {
        return Build.DISPLAY;
    }
    
    public static String getDeviceInfoJson(final Context context) {
        final DeviceInfoEntity entity = DeviceInfoProvider.getInstance().getDeviceInfo();
        final JSONObject object = new JSONObject();
        // A JSONException part way through leaves only the keys put so far, and that partial
        // object is still returned.
        try {
            object.put("brand", entity.brand);
            object.put("board", entity.board);
            object.put("model", entity.model);
            object.put("hardware", entity.hardware);
            object.put("version", Build.VERSION.RELEASE);
            object.put("screensize", getScreenSize(context));
            object.put("resolution", "" + getResolutionString(context));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
    
    public static String getResolutionString(final Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The string starts with heightPixels, then widthPixels. A 1080 by 2340 portrait screen
        // gives "2340*1080".
        final int width = dm.heightPixels;
        final int height = dm.widthPixels;
        return width + "*" + height;
    }
    
    public static PlayQualityLevel getQualityLevel() {
        final DisplayMetrics dm = getScreenMetrics();
        // The shorter side is used, so portrait and landscape give the same level.
        final int minSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The shortest side picks the level: 1 to 1079 gives P720, 1080 to 1439 P1080, 1440 to
        // 2159 P1440, and 2160 or more P4K. 0 falls through to
        // P1080.
        PlayQualityLevel quality = PlayQualityLevel.P720;
        if (minSide < 1080 && minSide > 0) {
            quality = PlayQualityLevel.P720;
        }
        else if (minSide < 1440) {
            quality = PlayQualityLevel.P1080;
        }
        else if (minSide < 2160) {
            quality = PlayQualityLevel.P1440;
        }
        else if (minSide >= 2160) {
            quality = PlayQualityLevel.P4K;
        }
        return quality;
    }
    
    public static boolean isMaliGpu(final String rendName) {
        if (TextUtils.isEmpty(rendName)) {
            return false;
        }
        final String maliGpuList = "Mali-T860,Mali-T720,Mali-G31,Mali-T760,Mali-T820,Mali-T830,Mali-T880,Mali-G51,Mali-G71,Mali-G52,Mali-G72,Mali-G76,Mali-G57,Mali-G77";
        // This is a plain substring test on the comma-joined list. Exact model names match, and so
        // does any fragment of the list text, such as "Mali-T8".
        return maliGpuList.contains(rendName);
    }
    
    public static String extractIpAddress(final String content) {
        String result = "";
        if (content != null) {
            // Matches the first run of four dot-separated digit groups. Group lengths and values
            // are not range-checked. A null input or text with no match returns "".
            final Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
            final Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                result = matcher.group(0);
            }
        }
        return result;
    }
}
