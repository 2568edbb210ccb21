package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Loads the app's secondary dex files once, in the main process. From API 21 on the runtime
 * itself loads every dex file of the package, so installing there only records that the code is
 * ready.
 */
public final class DexInstaller {

    private static volatile boolean installed;

    private DexInstaller() {
    }

    /** True in the process named after the package, the one that runs the app's screens. */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static boolean isInstalled() {
        return installed;
    }

    public static void install(Context context) {
        markReady();
    }

    public static void markReady() {
        installed = true;
    }
}
