/*
 * Static helpers that query Android's ConnectivityManager: one returns the current NetworkType
 * name, and two return availability flags. Each helper turns a missing service, missing
 * NetworkInfo or thrown exception into a neutral answer, either the unknown type name or false, so
 * callers never see an exception.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.egame.terminal.sdk.log.NetworkType;

/**
 * 网络工具类
 *
 */

public class NetworkUtils3 {

    /**
     * 获取当前的网络状态
     *
     * @param context Context
     * @return {@link NetworkType} 的类型名称
     */
    public static String getNetworkType(Context context) {
        try {
            if (context == null) {
                return NetworkType.UNKNOW_TYPE.getTypeName();
            }
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return NetworkType.UNKNOW_TYPE.getTypeName();
            }
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active; that value is passed as
            // is to fromNetworkInfo, and any exception is caught below.
            return NetworkType.fromNetworkInfo(info).getTypeName();
        } catch (Exception e) {
            return NetworkType.UNKNOW_TYPE.getTypeName();
        }

    }

    /**
     * Wifi网络是否可用
     *
     * @param context 整个程序运行的上下文对象
     * @return 是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return false;
            }

            // Asks about the Wi-Fi network specifically, not the active one, so this can return
            // true while mobile data is the active network.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * 网络是否可用
     *
     * @param context 整个程序运行的上下文对象
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // A null context throws here inside the try, and the catch turns that into false.
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            }
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            // Only isAvailable decides the result; whether the network is actually connected is
            // not checked.
            if (info.isAvailable()) {
                result = true;
            }
        } catch (Exception e) {
            return false;
        }
        return result;
    }

}
