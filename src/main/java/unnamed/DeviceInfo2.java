/*
 * Identifiers for reports, taken from DeviceUtil; the caller's default replaces an empty MAC or a
 * null or empty device code.
 */
package unnamed;

/**
 * 上报用的设备标识：设备码、MAC、设备串号；取不到时用调用方给的默认值。
 */
public class DeviceInfo2 {
    public static String getDevCode(android.content.Context context) {
        // No default here, because DeviceUtil already falls back to a stored UUID.
        return DeviceUtil.getDeviceId(context);
    }

    public static String getMac(String def) {
        String mac = DeviceUtil.getMacAddress(AppContextProvider.getContext());
        return mac.isEmpty() ? def : mac;
    }

    public static String getDeviceNum(String def) {
        // Same value as getEquipCode.
        return getEquipCode(def);
    }

    public static String getTvMac(android.content.Context context) {
        return DeviceUtil.getMacAddress(context);
    }

    public static String getEquipCode(String def) {
        String code = DeviceUtil.getDeviceId(AppContextProvider.getContext());
        return code == null || code.isEmpty() ? def : code;
    }
}
