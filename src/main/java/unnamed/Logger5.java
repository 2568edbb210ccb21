/*
 * Thin wrappers over Android's Log, one per level, that write nothing while the shared
 * LogConfig.enabled flag is off.
 */
package unnamed;

import android.util.Log;

public class Logger5 {
    public static void error(String tag, String message) {
        // The flag is read on every call, so turning it on or off takes effect immediately.
        if (!LogConfig.enabled) {
            return;
        }
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        if (!LogConfig.enabled) {
            return;
        }
        Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        if (!LogConfig.enabled) {
            return;
        }
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (!LogConfig.enabled) {
            return;
        }
        Log.i(tag, message);
    }

    public static void infoValue(String tag, String message, Object value) {
        if (!LogConfig.enabled) {
            return;
        }
        // String.valueOf turns a null value into the text "null" instead of throwing.
        String valueStr = String.valueOf(value);
        // Text longer than 500 characters is cut to its first 500 and marked with " [...]"; a
        // 600-character value logs 500 characters plus the marker.
        if (valueStr.length() > 500) {
            Log.i(tag, message + ": " + valueStr.substring(0, 500) + " [...]");
        } else {
            Log.i(tag, message + ": " + valueStr);
        }
    }
}
