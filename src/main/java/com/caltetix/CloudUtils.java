/*
 * Static, stateless helpers: hex text to string, first local IPv4 address, time formatting, a
 * storage permission check and a JSON result string. Only nowTimeStamp2Data depends on another
 * helper here, timeStamp2Date.
 */
package com.caltetix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class CloudUtils {
    /**
     * Strips every "0x" and turns each pair of hex digits into one byte, then decodes the bytes
     * with the default charset. For example, "0x410x42" gives 0x41 and 0x42, so the result is
     * "AB". Null input, an odd digit count or a non-hex pair throws inside the try, so the empty
     * string comes back.
     */
    public static String byte2String(String macAddr) {
        String macHex = "";
        try {
            String hex = macAddr.replaceAll("0x", "");

            byte[] buf = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length(); i = i + 2) {
                String tmp = hex.substring(i, i + 2);
                buf[i / 2] = (byte) (Integer.valueOf(tmp, 16).intValue() & (byte) 0xff);
            }
            macHex = new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macHex;
    }

    public static String getIpAddressString() {
        String address = "";
        try {
            // Returns the first non-loopback IPv4 address, in the order the platform lists
            // interfaces and their addresses. If there is none, or on SocketException, it returns
            // the empty string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        address = inetAddress.getHostAddress();
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    public static String getNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    public static boolean hasSavePermission(Activity activity) {
        final String[] authBaseArr = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 23 these permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((activity.checkSelfPermission(authBaseArr[0]) ==
                    PackageManager.PERMISSION_GRANTED) &&
                    (activity.checkSelfPermission(authBaseArr[1]) ==
                            PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public static String nowTimeStamp2Data(String format) {
        return timeStamp2Date(System.currentTimeMillis(), format);
    }

    /**
     * Example: result2Json(1, "fail") returns {"Description":"fail","ResultCode":1}; errMsg goes
     * in exactly as given.
     */
    public static String result2Json(int errCode, String errMsg) {
        StringBuilder errJson = new StringBuilder();
        errJson.append("{");
        errJson.append("\"Description\":\"");
        errJson.append(errMsg);
        errJson.append("\",");
        errJson.append("\"ResultCode\":");
        errJson.append(errCode);
        errJson.append("}");
        return errJson.toString();
    }

    public static String timeStamp2Date(long timeMillis, String format) {
        // A null or empty pattern falls back to the same one getNowTime uses. Formatting uses the
        // default locale and time zone.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date(timeMillis));
    }
}
