package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Input options of the running stream: whether the player count switch and the long press of
 * Start are on (both read from the app's "lightplay" preferences).
 */
public class RuntimeConfig {
    public boolean playerCountEnabled;
    public boolean startLongPressEnabled = true;

    public static RuntimeConfig create(Activity activity) {
        RuntimeConfig config = new RuntimeConfig();
        if (activity != null) {
            android.content.SharedPreferences sp = activity.getSharedPreferences("lightplay", Context.MODE_PRIVATE);
            config.playerCountEnabled = sp.getBoolean("player_count_enabled", false);
            config.startLongPressEnabled = sp.getBoolean("start_long_press_enabled", true);
        }
        return config;
    }
}
