package unnamed;

import android.util.Log;

/**
 * Debug log of the socket link: every method writes one line under the tag "SocketDebug"; null
 * text is logged as "null".
 */
public class DebugLog2 {
    private static final String TAG = "SocketDebug";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
