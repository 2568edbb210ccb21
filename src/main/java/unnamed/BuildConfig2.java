/*
 * Fixed build constants for a release, non-debug build with an empty flavor and version name and a
 * version code of -1.
 */
package unnamed;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "cn.egame.terminal.utils";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "cn.egame.terminal.utils";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
