package unnamed;

/**
 * Game time settings: retryCount is the number of minutes of play time below which the time is
 * reported as running low.
 */
public class GameTimeConfig {
    public static int retryCount = 5;
}
