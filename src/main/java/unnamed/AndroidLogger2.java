/*
 * Forwards java.util.logging messages to android.util.Log under one fixed tag, turning each Level
 * into an Android priority. A static probe records whether android.util.Log can be loaded, which
 * callers read through isAndroidAvailable.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;

public class AndroidLogger2 implements LogSink {
    private static final boolean IS_ANDROID_LOG_AVAILABLE;
    private final String tag;

    public AndroidLogger2(String tag) {
        this.tag = tag;
    }

    static {
        boolean isAvailable;
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, which leaves
            // the flag false off Android.
            Class.forName("android.util.Log");
            isAvailable = true;
        } catch (ClassNotFoundException e) {
            isAvailable = false;
        }

        IS_ANDROID_LOG_AVAILABLE = isAvailable;
    }

    public static boolean isAndroidAvailable() {
        return IS_ANDROID_LOG_AVAILABLE;
    }

    // Maps java.util.logging levels to android.util.Log priorities (VERBOSE..ERROR).
    private int toAndroidPriority(Level level) {
        int levelValue = level.intValue();
        // Example: CONFIG (700) gives 3, INFO (800) gives 4, WARNING (900) gives 5, and SEVERE
        // (1000) gives 6.
        if (levelValue < 800) {
            return levelValue < 500 ? 2 : 3;
        } else if (levelValue < 900) {
            return 4;
        } else {
            return levelValue < 1000 ? 5 : 6;
        }
    }

    @Override
    public void log(Level level, String msg) {
        // OFF has intValue Integer.MAX_VALUE and would map to 6, so it is dropped here.
        if (level != Level.OFF) {
            Log.println(this.toAndroidPriority(level), this.tag, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF) {
            Log.println(this.toAndroidPriority(level), this.tag, msg + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
