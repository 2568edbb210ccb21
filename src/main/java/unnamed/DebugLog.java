/*
 * Sends log lines and toasts only while the static enabled flag is set; enable and disable just
 * flip it, and it starts true. Each call returns silently while disabled, and the message calls
 * also skip null or empty text. Single-argument log calls use the fixed TAG, while the
 * two-argument forms take the caller's tag.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class DebugLog {

    public static final String TAG = "HttpProxyCacheDebuger";
    public static boolean enabled = true;

    /**
     * A null or empty hint shows no toast even when enabled.
     */
    public static void showToast(Activity _context, String hint) {
        if (!enabled || TextUtils.isEmpty(hint)) {
            return;
        }
        Toast.makeText(_context, hint, Toast.LENGTH_SHORT).show();
    }

    public static void disable() {
        enabled = false;
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String error) {
        if (!enabled || TextUtils.isEmpty(error)) {
            return;
        }
        Log.e(TAG, error);
    }

    /**
     * Only the message line depends on msg being non-empty; the stack trace is still printed, to
     * standard error through printStackTrace rather than through Log.
     */
    public static void logException(String msg, Exception ex) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
        ex.printStackTrace();
    }

    /**
     * Same gating as the TAG variant, but logs under the caller's tag.
     */
    public static void logError(String tag, String error) {
        if (!enabled || TextUtils.isEmpty(error)) {
            return;
        }
        Log.e(tag, error);
    }

    public static void logInfo(String info) {
        logInfo(TAG, info);
    }

    public static void logInfo(String tag, String info) {
        if (!enabled || info == null || TextUtils.isEmpty(info)) {
            return;
        }
        Log.i(tag, info);
    }

    public static void logWarning(String warning) {
        logWarning(TAG, warning);
    }

    public static void logWarning(String tag, String warning) {
        if (!enabled || warning == null || TextUtils.isEmpty(warning)) {
            return;
        }
        Log.w(tag, warning);
    }

}
