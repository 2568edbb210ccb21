package unnamed;

import android.text.TextUtils;

/**
 * Direct mode: a session started without app id and app token (a local server given by scanned
 * code or address). prepare then skips validation and the game id is kept as given.
 */
public class DirectModeConfig {
    public static String gameId;
    public static int regionId;
    public static String regionName = "direct";
    private static boolean directMode;

    public static void setParams(String appToken, String uuid, String appId) {
        directMode = TextUtils.isEmpty(appToken) && TextUtils.isEmpty(appId);
        gameId = null;
    }

    public static boolean isDirectMode() {
        return directMode;
    }
}
