package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Identifiers of this device sent along when a game starts.
 */
public class DeviceInfoUtil {

    /** The device's Android id. */
    public static String getDevCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceCode(Context context) {
        return getDevCode(context);
    }

    /**
     * The MAC address of the named interface ("" for the first one that has one), as
     * "aa:bb:cc:dd:ee:ff"; "" when none can be read.
     */
    public static String getMac(String interfaceName) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!interfaceName.isEmpty() && !interfaceName.equals(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getMacAddress(String interfaceName) {
        return getMac(interfaceName);
    }
}
