/*
 * Reads the device's first IPv4 address from its network interfaces, and the connection state and
 * type from ConnectivityManager.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息：本机 IPv4 地址、当前网络类型（ConnectivityManager.TYPE_*，无网络为 -1）、是否有网。
 */
public class IpAddressHelper {
    public static String getClientIp() {
        try {
            // Skips interfaces that are down or loopback and returns the first non-loopback IPv4
            // address found, in whatever order the system lists them.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger3.error("IpAddressHelper", "ip: " + e.getMessage());
        }
        // The same empty result comes back when no address is found and after a logged failure.
        return "";
    }

    private static NetworkInfo activeNetwork(Context context) {
        // Goes through the application context, so any context can be passed in.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 1 为 Wi-Fi，9 为有线，0 为移动网络，-1 为无网络。 */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected, such as one still connecting, also gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
