package cn.egame.terminal.sdk.pay.tv.common;

/**
 * Facts about this pay SDK build.
 */
public class DeviceUtil {
    /** The pay core's version, as the core logs it. */
    public static final int VERSION_CODE = 359;

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
