package unnamed;

/**
 * Feature switches of a session: init() takes them from the debug settings at session start,
 * apply() puts the defaults back when the session ends.
 */
public class FeatureToggles {
    public static volatile boolean statsOverlay;

    public static void init() {
        statsOverlay = AppConfig.getInstance().getDebugSettings().debugEnabled;
    }

    public static void apply() {
        statsOverlay = false;
    }
}
