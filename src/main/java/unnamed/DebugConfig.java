package unnamed;

/** Whether this is a debug build, as the build config says. */
public class DebugConfig {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
