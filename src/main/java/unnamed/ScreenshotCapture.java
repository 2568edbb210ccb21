package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Takes a screenshot of the whole screen into a PNG file with the system's screencap tool (for
 * devices below Android 5, which have no capture API); the result comes on the main thread.
 */
public class ScreenshotCapture {

    public static void capture(final String path, final ScreenshotCallback.Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"screencap", "-p", path});
                ok = process.waitFor() == 0 && new File(path).length() > 0;
            } catch (Exception e) {
                ok = false;
            } finally {
                if (process != null) {
                    IoUtils.closeStreams(process.getOutputStream(), process.getInputStream(), process.getErrorStream());
                    process.destroy();
                }
            }
            final boolean success = ok;
            main.post(() -> {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            });
        }, "screencap").start();
    }
}
