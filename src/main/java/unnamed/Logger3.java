/*
 * Static Logcat helpers that all end in log(priority, tag, msg), except error with a Throwable,
 * which calls Log.e itself. The level-named methods fix the priority; the one-argument ones use
 * the fixed tag "egame", while a null tag falls back to the changeable logTag.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具：按级别写入 Logcat。
 */
public class Logger3 {
    private static final String TAG = "egame";
    /**
     * Volatile, so a tag set on one thread is seen by logging threads without locks.
     */
    private static volatile String logTag = TAG;

    /** The tag used for lines logged without one (the SDK sets its device tag at init). */
    public static void setLogTag(String tag) {
        // Passing null restores the default tag instead of leaving none.
        logTag = tag == null ? TAG : tag;
    }

    /** 级别超出 Logcat 范围（VERBOSE..ASSERT）时按 DEBUG 写。 */
    public static void log(int priority, String tag, String msg) {
        int p = priority < Log.VERBOSE || priority > Log.ASSERT ? Log.DEBUG : priority;
        Log.println(p, tag == null ? logTag : tag, String.valueOf(msg));
    }

    public static void log(int priority, String tag, int code, String msg) {
        logWithCode(priority, tag, code, msg);
    }

    /**
     * Unlike d(String, String), this overload takes the priority from the caller.
     */
    public static void d(int priority, String tag, String msg) {
        log(priority, tag, msg);
    }

    public static void logWithCode(int priority, String tag, int code, String msg) {
        // A zero code leaves the message as it is; code 12 with "timeout" logs "[12] timeout".
        log(priority, tag, code == 0 ? msg : "[" + code + "] " + msg);
    }

    public static void logClass(String tag, String className) {
        log(Log.INFO, tag, "class: " + className);
    }

    /** Logcat 即时写出，无缓冲可刷。 */
    public static void flush() {
    }

    public static void flushLogs() {
        flush();
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        // A null tag here uses the fixed tag, not logTag, and Log.e appends the throwable's stack
        // trace.
        Log.e(tag == null ? TAG : tag, String.valueOf(msg), t);
    }

    public static void info(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void log(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void log(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }
}
