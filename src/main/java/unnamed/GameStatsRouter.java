package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The player's debug keys (debug_get / debug_set): each key holds the value last set; the
 * stream-info key also switches the stats overlay of the debug settings.
 */
public class GameStatsRouter {
    private static final String KEY_STREAM_INFO = "8DF20A61-298E-4696-A1ED-22C51E47CDCF2005";
    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();

    public static Object getValueByKey(String key) {
        return key == null ? null : VALUES.get(key);
    }

    public static boolean setValueByKey(String key, Object value, Object param, Object option, Object extra) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
        if (KEY_STREAM_INFO.equals(key) && value instanceof Boolean) {
            AppConfig.getInstance().getDebugSettings().debugEnabled = (Boolean) value;
        }
        return true;
    }
}
