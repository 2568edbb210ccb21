package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the app is still running: it has a task of its own (an activity stack) in the system.
 */
public final class AppState {

    private AppState() {
    }

    public static boolean isRunning() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && !manager.getAppTasks().isEmpty();
    }
}
