package unnamed;

/**
 * Debug switches of the player, turned on and off by LightPlayToolReceiver's broadcasts:
 * paused (writing the log to a local file) and enabled (showing the terminate notice).
 */
public class Flags {
    public static volatile boolean paused = false;
    public static volatile boolean enabled = false;
}
