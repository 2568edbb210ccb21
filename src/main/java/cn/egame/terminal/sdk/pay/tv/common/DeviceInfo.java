package cn.egame.terminal.sdk.pay.tv.common;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Identifiers of this terminal. Each getter gives the default it is called with when the value
 * cannot be read.
 */
public class DeviceInfo {

    public static String getMacAddress(String def) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || nif.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no readable interface
        }
        return def;
    }

    /** The equipment code: the MAC address without separators. */
    public static String getEquipCode(String def) {
        String mac = getMacAddress("");
        return mac.length() == 0 ? def : mac.replace(":", "");
    }

    public static String getDeviceId(String def) {
        String serial = android.os.Build.SERIAL;
        if (serial != null && serial.length() > 0 && !"unknown".equals(serial)) {
            return serial;
        }
        return getEquipCode(def);
    }
}
