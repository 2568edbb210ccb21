package unnamed;

import android.content.Context;

/**
 * Default values of the stream settings that depend on the device: small icons are on for screens
 * narrower than 500 dp.
 */
public class PreferenceDefaults {
    public static Object getDefaultValue(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 500;
    }
}
