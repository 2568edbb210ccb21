package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts another installed app by its package, handing it the extras.
 */
public class AppLauncher {

    /** Returns false when no app with that package can be started. */
    public static boolean launchApp(Activity activity, String packageName, Bundle extras) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        return true;
    }
}
