/*
 * Static Logcat helpers that all pass through print(), which drops every line while disabled and,
 * during a capture, also posts "tag: text" to the capture Handler. disable() turns logging off
 * until startCapture() turns it on again; stopCapture() ends the posting but keeps logging on.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

/**
 * 日志工具：写入 Logcat；开启抓取后，每条日志同时以 Message(what, obj=日志行) 发给抓取的 Handler。
 */
public class Logger7 {
    private static final String TAG = "egame";
    /**
     * Starts true; after disable(), only startCapture() sets it back.
     */
    private static boolean enabled = true;
    private static Handler captureHandler;
    private static int captureWhat;

    public static void disable() {
        enabled = false;
    }

    public static void startCapture(Handler handler, int what) {
        // Capturing also re-enables logging, since print() returns early while disabled and no
        // line would reach the handler.
        enabled = true;
        captureHandler = handler;
        captureWhat = what;
    }

    public static void stopCapture() {
        captureHandler = null;
    }

    private static void print(int priority, String tag, String msg) {
        if (!enabled) {
            return;
        }
        String text = String.valueOf(msg);
        Log.println(priority, tag == null ? TAG : tag, text);
        // Read once into a local, so a stopCapture() from another thread between the check and the
        // send cannot leave a null handler to call.
        Handler handler = captureHandler;
        if (handler != null) {
            // Each line becomes a Message whose what is the capture code and whose obj is the
            // line; a null tag shows as egame, as in "egame: started".
            handler.obtainMessage(captureWhat, (tag == null ? TAG : tag) + ": " + text).sendToTarget();
        }
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void elog(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void info(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void log(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logTag(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void print(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void trace(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void warn(String msg) {
        print(Log.WARN, TAG, msg);
    }
}
