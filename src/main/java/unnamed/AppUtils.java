package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Small helpers about the app and its contexts.
 */
public class AppUtils {

    /** The activity a context belongs to (unwrapping ContextWrappers), or null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
