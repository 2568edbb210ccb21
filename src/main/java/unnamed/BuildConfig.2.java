package unnamed;

public class BuildConfig {
	public static boolean enabled;
	public static boolean paused;
}
