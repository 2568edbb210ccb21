/*
 * Reads the active network from the system connectivity service and reduces it to a yes/no, an API
 * enum, or a short text name. Every public method goes through activeNetwork, so a null context, a
 * missing service or no active network all count as not connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draletro.core.network.api.NetworkApiConfig;

/**
 * 当前网络是否可用及网络类型
 */
public class NetworkUtils2 {

    /**
     * Returns null when the context is null, the service is unavailable or no network is active;
     * callers treat null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Uses the app-wide context from AppContextProvider instead of taking one from the caller.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(AppContextProvider.getContext());
        return info != null && info.isConnected();
    }

    public static NetworkApiConfig.NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkApiConfig.NetworkType.NETWORK_NONE;
        }
        // Any connected type other than mobile, ethernet included, comes out as NETWORK_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE
                ? NetworkApiConfig.NetworkType.NETWORK_MOBILE : NetworkApiConfig.NetworkType.NETWORK_WIFI;
    }

    /** 上报用的网络类型名：wifi、mobile、ethernet或none */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "none";
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                // Any other connected type gives "other".
                return "other";
        }
    }
}
