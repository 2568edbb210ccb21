/*
 * Listens to connectivity broadcasts and shows a toast when the network is lost and another when
 * it comes back, but only while the app is in the foreground. onReceive stores the receiving
 * instance statically, so checkNetworkChange can re-run the check later on that instance.
 * networkErrorState records which toast was shown last, so each transition toasts once.
 * netErrorFlag marks a transition that happened while the app was not in the foreground.
 */
package cn.egame.terminal.cloudtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import cn.egame.terminal.cloudtv.app.EgameApplication;

import unnamed.Logger7;
import unnamed.ToastThrottle;

/**
 * 网络状态change receiver
 */
public class NetWorkReceiver extends BroadcastReceiver {
    private static final String TAG = "netWork";
    /**
     * Last instance that received a broadcast; checkNetworkChange does nothing until a broadcast
     * has arrived.
     */
    private static NetWorkReceiver instance;
    private static boolean netErrorFlag = false;
    /**
     * Null before any toast, true after the error toast, and false after the recovery toast.
     */
    private Boolean networkErrorState = null;

    /**
     * 判断网络是否连接
     */
    static public boolean isNetworkConnected(Context context) {
        // Connected means an active network exists and reports isConnected; its Wi-Fi or mobile
        // type is only logged.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Logger7.trace(TAG, "CONNECTIVITY_ACTION");
        if (cm == null) {
            return false;
        } else {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Logger7.e(TAG, "当前WiFi连接可用 ");
                } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Logger7.e(TAG, "当前移动网络连接可用 ");
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public static void checkNetworkChange(Context context) {
        if (instance == null) return;
        if (isNetworkConnected(context)) {
            instance.onNetworkRecovered(context);
        } else {
            instance.onNetworkError(context);
        }
    }

    public static boolean isNetworkErrorFlag() {
        return netErrorFlag;
    }

    private boolean isAppReady(Context context) {
        EgameApplication app = (EgameApplication) context.getApplicationContext();
        // Relies on the application context being an EgameApplication.
        return app.isForeground();
    }

    private void onNetworkError(Context context) {
        // Further error broadcasts after the error toast are ignored until a recovery toast is
        // shown.
        if (networkErrorState != null && networkErrorState) {
            //当前已经提示了当前网络错误
            return;
        }

        if (isAppReady(context)) {
            ToastThrottle.showLongToast(context, "当前网络连接异常，请检查网络");
            networkErrorState = true;
            netErrorFlag = false;
        } else {
            // A toast was due while the app was in the background; the flag is cleared only when a
            // later toast is actually shown.
            netErrorFlag = true;
        }
    }

    private void onNetworkRecovered(Context context) {
        // A recovery toast follows only an error toast, so a first connected broadcast shows
        // nothing.
        if (networkErrorState == null || !networkErrorState) {
            //尚未提示网络错误,直接忽略
            return;
        }

        if (isAppReady(context)) {
            ToastThrottle.showLongToast(context, "当前网络已恢复正常");
            networkErrorState = false;
            netErrorFlag = false;
        } else {
            netErrorFlag = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any action check, so any broadcast this receiver gets makes it the
        // instance used by checkNetworkChange.
        instance = this;
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The Wi-Fi state and network state actions are only logged; only CONNECTIVITY_ACTION
            // drives the toasts.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Logger7.d("wifiState" + wifiState);
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                Logger7.d("isConnected" + isConnected);
            }
        }
        //判断网络连接
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            checkNetworkChange(context);
        }
    }
}
