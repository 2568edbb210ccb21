package unnamed;

import android.util.Log;

/**
 * Debug log of the open SDK (accounts, web pages). Messages print only while debug is on.
 */
public final class AppLog2 {

    private static boolean debug;

    private AppLog2() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
