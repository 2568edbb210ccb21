package unnamed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.egame.terminal.cloudtv.gameLib";
  public static final String BUILD_TYPE = "release";
  public static boolean enabled;
  public static boolean paused;
}
