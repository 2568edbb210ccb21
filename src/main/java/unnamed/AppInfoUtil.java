package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about this app.
 */
public class AppInfoUtil {

    /** The app's label as the system shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
