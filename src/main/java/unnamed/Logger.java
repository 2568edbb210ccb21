/*
 * Static helpers that write straight to Logcat, printing a null message as "null"; log(String)
 * uses the fixed tag, the others take the caller's.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具：写入 Logcat。
 */
public class Logger {
    private static final String TAG = "egame";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, int code, String msg) {
        // Priorities outside VERBOSE..ASSERT fall back to DEBUG, and a nonzero code prefixes the
        // text, so code 7 gives "[7] msg".
        int p = priority < Log.VERBOSE || priority > Log.ASSERT ? Log.DEBUG : priority;
        Log.println(p, tag, code == 0 ? String.valueOf(msg) : "[" + code + "] " + msg);
    }

    public static void print(int priority, String tag, String msg) {
        log(priority, tag, 0, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
