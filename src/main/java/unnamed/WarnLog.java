package unnamed;

import android.util.Log;

/**
 * Logging of the web page's bridge calls.
 */
public class WarnLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
