package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.URI;
import java.util.List;

public class NetworkUtils {
    public static boolean isAvailable(Context context) {
        return true;
    }

    public static void clearCookies(Context context, String url) {
        // CookieSyncManager.createInstance must run before its getInstance, and the final sync
        // pushes the emptied cookie store to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which the callers below
        // check.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static NetworkInfo getNetworkInfo(Context context, int targetType) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(targetType);
    }

    public static int getActiveNetworkType(Context ctx) {
        if (ctx == null) {
            // -1 covers both a null context and no active network; otherwise the value is one of
            // ConnectivityManager's TYPE_ constants.
            return -1;
        }
        NetworkInfo networkInfo = getActiveNetworkInfo(ctx);
        return networkInfo == null ? -1 : networkInfo.getType();
    }

    public static String getHostAndPort(String url) {
        String host;
        int port;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String lowerUrl = url.toLowerCase();
        if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            URI uri = new URI(url);
            host = uri.getHost();
            port = uri.getPort();
        } catch (Exception e) {
            return "";
        }
        // getPort is -1 when no port is written in the URL, so a default port is never added.
        return host + (port != -1 ? ":" + port : "");
    }

    public static String getRawPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Input starting with a slash is returned whole, so a query such as /a?b=1 is kept.
        if (url.startsWith("/")) {
            return url;
        }
        String lowerUrl = url.toLowerCase();
        if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            return new URI(url).getRawPath();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean connectToWifi(Context context, String ssid, String password) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getSSID may report the name wrapped in double quotes, so both the plain and the quoted
        // form are compared.
        String quotedSsid = "\"" + ssid + "\"";
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        boolean connected = true;
        // Already on the requested network: returns true without adding a configuration.
        if (connectionInfo == null || !ssid.equals(connectionInfo.getSSID()) && !quotedSsid.equals(connectionInfo.getSSID())) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() != 0) {
                // newest scan results are at the end of the list
                for (int i = scanResults.size() - 1; i >= 0; i--) {
                    String scanSsid = scanResults.get(i).SSID;
                    if (ssid.equals(scanSsid) || quotedSsid.equals(scanSsid)) {
                        WifiConfiguration configuration = new WifiConfiguration();
                        configuration.SSID = quotedSsid;
                        // A quoted pre-shared key is read as a WPA passphrase rather than a hex
                        // key.
                        configuration.preSharedKey = "\"" + password + "\"";
                        configuration.status = WifiConfiguration.Status.ENABLED;
                        // addNetwork returns -1 on failure, making enableNetwork return false;
                        // false as second argument leaves other networks enabled.
                        return wifiManager.enableNetwork(wifiManager.addNetwork(configuration), false);
                    }
                }
            }
            // Reached when the network is absent from the scan results or there are none.
            connected = false;
        }
        return connected;
    }

    public static boolean isWifiConnected(Context ctx) {
        NetworkInfo networkInfo;
        if (ctx == null || (networkInfo = getActiveNetworkInfo(ctx)) == null || ConnectivityManager.TYPE_WIFI != networkInfo.getType() || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean isMobileConnected(Context ctx) {
        NetworkInfo networkInfo;
        if (ctx == null || (networkInfo = getActiveNetworkInfo(ctx)) == null) {
            return false;
        }
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean isConnected(Context ctx) {
        NetworkInfo networkInfo;
        if (ctx == null || (networkInfo = getActiveNetworkInfo(ctx)) == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static NetworkInfo.DetailedState getWifiDetailedState(Context ctx) {
        NetworkInfo info = getNetworkInfo(ctx, ConnectivityManager.TYPE_WIFI);
        // Missing Wi-Fi network info is reported as FAILED rather than null.
        if (info == null) {
            return NetworkInfo.DetailedState.FAILED;
        }
        return info.getDetailedState();
    }

    public static int getWifiState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service yields WIFI_STATE_UNKNOWN.
        if (wifiManager == null) {
            return WifiManager.WIFI_STATE_UNKNOWN;
        }
        return wifiManager.getWifiState();
    }

    public static boolean hasInternetPermission(Context ctx) {
        if (ctx == null) {
            // A null context counts as having the permission.
            return true;
        }
        return ctx.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }
    /** The active network's type name ("WIFI", "MOBILE", "ETHERNET" ...), or "NONE". */
    public static String getNetType(Context context) {
        NetworkInfo info = context == null ? null : getActiveNetworkInfo(context);
        // An active network that is not connected also counts as NONE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    /** This device's first non-loopback address, IPv4 or IPv6 as asked; "" when there is none. */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // getNetworkInterfaces may return null, making Collections.list throw; the catch turns
            // that, like any other failure, into the empty result.
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof java.net.Inet4Address;
                    // Any non-IPv4 address counts as IPv6 here; the first match in the system's
                    // listing order wins.
                    if (useIPv4 == isIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
