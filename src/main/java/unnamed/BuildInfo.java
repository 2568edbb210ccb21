/*
 * Fixed build constants: library package, release type with DEBUG off, empty flavor, and version
 * 21 named 6.0.3.
 */
package unnamed;

public final class BuildInfo {

  public static final String LIBRARY_PACKAGE = "shuyu.com.androidvideocache";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 21;

  public static final String VERSION_NAME = "6.0.3";
}
