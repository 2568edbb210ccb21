// Stand-in for com.selnolix.android.net.ethernet.EthernetManager, the TV maker's system SDK (not
// served by any registry): the wired interface's configuration, whose MAC address is read from
// the system's network interface "eth0" (null when there is none).
package com.selnolix.android.net.ethernet;

import android.content.Context;

import java.net.NetworkInterface;

public class EthernetManager {

    private static EthernetManager instance;

    public static class EthernetDevInfo {
        public String getMacAddress() {
            try {
                NetworkInterface eth = NetworkInterface.getByName("eth0");
                byte[] mac = eth == null ? null : eth.getHardwareAddress();
                if (mac == null) {
                    return null;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                return text.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static synchronized EthernetManager getInstance(Context context) {
        if (instance == null) {
            instance = new EthernetManager();
        }
        return instance;
    }

    public EthernetDevInfo getConfig() {
        return new EthernetDevInfo();
    }
}
