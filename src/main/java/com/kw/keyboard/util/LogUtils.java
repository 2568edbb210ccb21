/*
 * Static helpers that write to Logcat at verbose, debug, info or error priority, under the
 * caller's tag or under "kw". Every method goes through print, which puts the default tag in place
 * of a null tag and logs a null message as the text "null". Several public names are aliases for
 * the same priority.
 */
package com.kw.keyboard.util;

import android.util.Log;

/**
 * 日志工具：写入 Logcat，字节数组按十六进制打印。
 */
public class LogUtils {
    private static final String TAG = "kw";

    private static void print(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void b(byte[] data) {
        printBytes(data);
    }

    public static void printBytes(byte[] data) {
        // A null array logs the word null instead of throwing; an empty one logs an empty line.
        if (data == null) {
            print(Log.VERBOSE, TAG, "null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // b & 0xFF gives 0 to 255, so byte -1 prints as FF. The trailing space is trimmed once
            // the loop ends.
            sb.append(String.format("%02X ", b & 0xFF));
        }
        print(Log.VERBOSE, TAG, sb.toString().trim());
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, TAG, msg);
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

    public static void v(String msg) {
        print(Log.VERBOSE, TAG, msg);
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, TAG, msg);
    }
}
