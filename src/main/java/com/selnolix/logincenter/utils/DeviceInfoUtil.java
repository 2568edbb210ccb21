/*
 * Returns device identifiers (device ID, local IP, eth0 MAC, Wi-Fi MAC) and caches each in a
 * static field after its first non-empty read. Each getter returns the cache when it is non-empty;
 * empty results are not kept, so a failed lookup runs again on the next call. getDeviceId
 * delegates to CommonUtils.getDeviceId and adds its own fixed fallback. The MAC reader goes
 * through loadFileAsString, which tries eth0's sysfs address, then wlan0's, then an all-zero MAC
 * string.
 */
package com.selnolix.logincenter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnolix.android.net.ethernet.EthernetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceInfoUtil {

    /**
     * Static caches; an empty string means "not yet read" and makes the getter look up again.
     */
    private static String ip = "";
    private static String mac = "";
    private static String wifiMac = "";
    private static String sn = "";

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(sn)) {
            return sn;
        }

        try {
            // CommonUtils.getDeviceId already never returns empty, so the fallback below applies
            // only if it throws.
            sn = CommonUtils.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
            sn = null;
        } catch (Throwable e) {
            sn = null;
        }

        if(TextUtils.isEmpty(sn)) {
            sn = "NBH1829K5007117OFXX1";
        }
        return sn;
    }

    public static String getLocalIpAddress() {
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }

        StringBuffer ipBuffer = new StringBuffer("");
        try {
            for (Enumeration<NetworkInterface> ne = NetworkInterface.getNetworkInterfaces(); ne.hasMoreElements();) {
                NetworkInterface ni = ne.nextElement();
                for (Enumeration<InetAddress> inetAddr = ni.getInetAddresses(); inetAddr.hasMoreElements();) {
                    InetAddress ia = inetAddr.nextElement();
                    // Keeps addresses whose text has a dot after position 0 (IPv4 form) and skips
                    // loopback; matches are appended without a separator.
                    if (ia.getHostAddress().indexOf(".") > 0 && !ia.getHostAddress().equals("127.0.0.1")) {
                        ipBuffer.append(ia.getHostAddress());
                    }
                }
            }
            ip = ipBuffer.toString();
            return ip;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    @SuppressLint("DefaultLocale")
    public static String getMacAddress_eth0() {
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        try {
            // Uppercases the file text and keeps the first 17 characters, the length of
            // "AA:BB:CC:DD:EE:FF", which drops the trailing newline. Because of the fallback in
            // loadFileAsString, this can be the wlan0 address or the all-zero string.
            mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            return mac;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves mac empty, so the next call reads the file again.
        return "";
    }

    public static String getMacAddress_selnolixJar(Context context) {

        String macAddress = null;
        try {
            macAddress = EthernetManager.getInstance(context).getConfig().getMacAddress();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Drops the separators by taking each two-character group: "aa:bb:cc:dd:ee:ff" becomes
        // "aabbccddeeff". Any Throwable from the lookup yields null.
        return macAddress == null ? null : (macAddress.substring(0, 2) + macAddress.substring(3, 5) + macAddress.substring(6, 8) + macAddress.substring(9, 11) + macAddress.substring(12, 14) + macAddress.substring(15, 17));
    }

    public static String getWifiMac(Context context) {
        if (!TextUtils.isEmpty(wifiMac)) {
            return wifiMac;
        }
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiMac = wm.getConnectionInfo().getMacAddress();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // A null from WifiManager is turned into "", which is not treated as cached, so later
        // calls query again.
        if (wifiMac == null) {
            wifiMac = "";
        }
        return wifiMac;
    }

    /**
     *
     * 读取本地文件，根据文件path，转换成文件内容（字符串缓存）
     */

    private static String loadFileAsString(String fileName) throws IOException {
        // check if eth0 ok
        File yourFile = new File(fileName);
        // Reads the whole file in 1024-character chunks until read() returns -1.
        if (yourFile.exists()) {
            StringBuffer fileData = new StringBuffer(1000);
            BufferedReader reader = new BufferedReader(new FileReader(yourFile));
            char[] buf = new char[1024];
            int numRead = 0;

            while((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }

            reader.close();
            return fileData.toString();
        } else {

            // eth0 not ok , try wlan0
            File wifiFile = new File("/sys/class/net/wlan0/address");
            // Used only when the requested file is missing; the wlan0 address is then returned in
            // its place.
            if(wifiFile.exists()) {
                StringBuffer fileData = new StringBuffer(1000);
                BufferedReader reader = new BufferedReader(new FileReader(wifiFile));
                char[] buf = new char[1024];
                int numRead = 0;

                while((numRead = reader.read(buf)) != -1) {
                    String readData = String.valueOf(buf, 0, numRead);
                    fileData.append(readData);
                }

                reader.close();
                return fileData.toString();
            }
        }

        // Returned when neither address file exists.
        return "00:00:00:00:00:00";
    }
}
