/*
 * Loads the app's native libraries once per process; the synchronized method and the loaded flag
 * keep repeated or concurrent calls from loading again.
 */
package unnamed;

import android.os.Build;

import com.facebook.soloader.SoLoader;

public class NativeLibraryLoader {
    private static boolean loaded = false;

    public static synchronized void loadLibraries() {
        if (!loaded) {
            // On API 16 and lower a JPEG library is loaded first and its absence is ignored;
            // failure of the main library propagates and leaves loaded false, so a later call
            // retries.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    SoLoader.loadLibrary("fb_jpegturbo");
                } catch (UnsatisfiedLinkError e) {
                    // ignored
                }
            }
            SoLoader.loadLibrary("native-imagetranscoder");
            loaded = true;
        }
    }
}
