package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Loads the player's saved settings into the session at init: debug switch and stream protocol
 * from the "lightplay" preferences.
 */
public class ConfigLoader {
    private final Context context;

    private ConfigLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigLoader with(Context context) {
        return new ConfigLoader(context);
    }

    public void load() {
        SharedPreferences sp = context.getSharedPreferences("lightplay", Context.MODE_PRIVATE);
        AppConfig.getInstance().getDebugSettings().debugEnabled = sp.getBoolean("debug_enabled", false);
        int protocol = sp.getInt("stream_protocol", 0);
        if (protocol > 0) {
            AppConfig.getInstance().getSessionInfo().setStreamProtocol(protocol);
        }
    }
}
