package unnamed;

/**
 * Settings of the video players: the log level they log at.
 */
public class PlayerConfig {

    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
