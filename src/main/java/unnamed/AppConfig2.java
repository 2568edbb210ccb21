/*
 * Build-time constants: debug off, a release build type and a user package name.
 */
package unnamed;

public final class AppConfig2 {

	public final static boolean DEBUG = false;

	public static final String BUILD_TYPE = "release";

	public final static String USER_PACKAGE = "cn.egame.terminal.cloudtv.user";


}
