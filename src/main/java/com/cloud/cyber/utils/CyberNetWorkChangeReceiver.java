/*
 * Logs network-change broadcasts and, while a CyberPlayer instance exists, classifies the current
 * network through CloudNetUtils.getNetType. A broadcast that arrives in the same second as the
 * last recorded Wi-Fi, mobile or no-network change is dropped.
 */
package com.cloud.cyber.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cloud.cyber.CyberPlayer;

public class CyberNetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * Compared with the value from CloudNetUtils.getNetType; only 1, 2 and 3 record a time.
     */
    private final int NO_NET = 3;
    private final int DATA_NET = 1;
    private final int ERROR_NET = 0;
    private final int WIFI_NET = 2;
    private long WIFI_TIME = 0;
    private long DATA_TIME = 0;
    private long NO_TIME = 0;

    // 当前时间，精确到秒
    private long getTime() {
        String nowTime = String.valueOf(System.currentTimeMillis());
        return Long.valueOf(nowTime.substring(0, nowTime.length() - 3));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        CyberLogUtil.i("CyberSDK", "网络发生变化:" + action);
        if (CyberPlayer.getInstances(null) != null) {
            final long currentTime = getTime();
            // A broadcast in the same second as any recorded change is skipped, even if the
            // network type differs.
            if (currentTime == WIFI_TIME || currentTime == DATA_TIME || currentTime == NO_TIME) {
                return;
            }
            int type = CloudNetUtils.getNetType(CyberPlayer.getInstances(null).Cyber_getContext());
            switch (type) {
                case WIFI_NET:
                    WIFI_TIME = currentTime;
                    break;
                case NO_NET:
                    NO_TIME = currentTime;
                    break;
                case DATA_NET:
                    DATA_TIME = currentTime;
                    break;
            }
            CyberLogUtil.i("CyberSDK", "网络类型:" + type);
        }
    }
}
