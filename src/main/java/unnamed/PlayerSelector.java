package unnamed;

/**
 * Which player implementation the video views use (for example Exo2PlayerManager); chosen once
 * and read when a video starts.
 */
public class PlayerSelector {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
