/*
 * Shows toasts but drops a repeat of the same message shown within the last 2500 ms. All four
 * methods share one static map from message key to the time it was last shown, and only
 * clearHistory empties that map.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ToastThrottle {
    private static final long THROTTLE_INTERVAL_MS = 2500;
    /**
     * Text keys and resource-id keys share this map. An id is keyed by its decimal string, so text
     * "123" and id 123 throttle each other, and short and long toasts of one message do too.
     * Entries stay until clearHistory.
     */
    private static Map<String, Long> lastShownTimes = new HashMap<>();

    public static void showShortToast(Context context, String message) {
        long currentTime = System.currentTimeMillis();
        Long lastShownTime = lastShownTimes.get(message);

        // Suppressed calls leave the stored time alone: after a message shows at 1000 ms, a repeat
        // at 3400 is dropped (2400 < 2500) and one at 3500 shows.
        if (lastShownTime == null || (currentTime - lastShownTime) >= THROTTLE_INTERVAL_MS) {
            lastShownTimes.put(message, currentTime);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortToast(Context context, int messageResId) {
        long currentTime = System.currentTimeMillis();
        Long lastShownTime = lastShownTimes.get(String.valueOf(messageResId));

        if (lastShownTime == null || (currentTime - lastShownTime) >= THROTTLE_INTERVAL_MS) {
            lastShownTimes.put(String.valueOf(messageResId), currentTime);
            Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, String message) {
        long currentTime = System.currentTimeMillis();
        Long lastShownTime = lastShownTimes.get(message);

        if (lastShownTime == null || (currentTime - lastShownTime) >= THROTTLE_INTERVAL_MS) {
            lastShownTimes.put(message, currentTime);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongToast(Context context, int messageResId) {
        long currentTime = System.currentTimeMillis();
        Long lastShownTime = lastShownTimes.get(String.valueOf(messageResId));

        if (lastShownTime == null || (currentTime - lastShownTime) >= THROTTLE_INTERVAL_MS) {
            lastShownTimes.put(String.valueOf(messageResId), currentTime);
            Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
        }
    }

    public static void clearHistory() {
        lastShownTimes.clear();
    }
}
