/*
 * Reports the current connection as a label or a numeric code using ConnectivityManager and
 * TelephonyManager. Also converts textual IPv4 and IPv6 addresses to numbers and swaps byte order.
 * getNetType() without arguments reads its context from CyberConfig.cloudApplication, while the
 * other network checks take the context as a parameter. The conversion methods keep no state.
 */
package com.cloud.cyber.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.caltetix.CyberConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudNetUtils {

    public static String getNetType() {
        Context application = CyberConfig.cloudApplication;
        String resultData = "";
        if (application == null) {
            resultData = "获取失败";
        } else if (isWifiNet(application)) {
            resultData = "WIFI";
        } else {
            // If the TelephonyManager call throws, network_type stays 0. That matches none of the
            // cases and gives the unknown-network label.
            int network_type = 0;
            try {
                network_type = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (network_type) {
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    resultData = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    resultData = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    resultData = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    resultData = "5G";
                    break;
                default:
                    resultData = "未知网络";
                    break;
            }
        }
        return resultData;
    }

    /**
     * ipv4地址转int
     *
     * @param ip
     * @return
     */
    public static int ipv42int(String ip) {
        int result = 0;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(ip);
        int cnt = 0;
        while (matcher.find()) {
            int m = Integer.parseInt(matcher.group());
            result |= m << ((3 - cnt) * 8);
            cnt++;
        }
        return result;
    }

    /**
     * ipv6地址转long[]
     *
     * @param ipString
     * @return
     */
    public static long[] ipv62Longs(String ipString) {
        if (ipString == null || ipString.isEmpty()) {
            throw new IllegalArgumentException("ipString cannot be null.");
        }
        // Requires exactly eight colon-separated hex groups, so the "::" shorthand ends in an
        // exception. Groups 0-3 are ORed into element 0 and groups 4-7 into element 1 (i >> 2),
        // each shifted left by i * 16 bits.
        String[] values = ipString.split(":");
        if (values.length != 8) {
            throw new IllegalArgumentException(ipString + " is not an ipv6 address.");
        }
        long[] ipv6AsLong = new long[2];
        for (int i = 0; i < 8; i++) {
            long part = Long.parseLong(values[i], 16) << (i * 16);
            int tempIndex = i >> 2;
            ipv6AsLong[tempIndex] = ipv6AsLong[tempIndex] | part;
        }
        return ipv6AsLong;
    }

    /**
     * 判断网络情况是否存在
     *
     * @param mContext
     * @return boolean true 网络存在 false无网络状态
     */
    public static boolean isNetWork(Context mContext) {
        // A null context is treated as connected.
        if (mContext == null) {
            return true;
        }

        boolean netstate = false;
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            netstate = info.isAvailable();
        }
        return netstate;
    }

    private static boolean isWifiNet(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static int getNetType(Context context) {
        // Codes are 0 for a null context, 3 when no network is available, 2 for Wi-Fi and 1 for
        // any other available network. The null check must come first because isWifiNet calls the
        // context directly.
        if (context == null) {
            return 0;
        }
        if (!isNetWork(context)) {
            return 3;
        }
        if (isWifiNet(context)) {
            return 2;
        }
        return 1;
    }


    /**
     * 字节序转换
     * 将short转为小端序
     * @param arg
     * @return short
     */
    public static short trunEndian(short arg) {
        // Swaps the two bytes, so 0x1234 becomes 0x3412. The masks apply to the sign-extended int:
        // 0xff00 keeps only bits 8-15, and the compound |= narrows the result back to short.
        short result = 0;
        result |= (0xff & arg) << 8;
        result |= (0xff00 & arg) >> 8;
        return result;
    }

    /**
     * 字节序转换
     * 将int转为小端序
     * @param arg
     * @return int
     */
    public static int trunEndian(long arg) {
        // Reverses the low four bytes of arg, so 0x12345678 becomes 0x78563412. Bits above 32 are
        // masked off, and the result comes back as an int.
        int result = 0;
        result |= (0xffL & arg) << 24;
        result |= (0xff00L & arg) << 8;
        result |= (0xff0000L & arg) >> 8;
        result |= (0xff000000L & arg) >> 24;
        return result;
    }

}
