/*
 * Tracks connectivity through one shared helper and reports each change. register stores the
 * current network type and installs a receiver for connectivity-change broadcasts. When a
 * broadcast shows a different type, the field is updated, a report code is posted and an
 * ApiRequestWrapper is sent on the main thread; a loss of network also dispatches 499 to the
 * player and stream monitor. unregister, also reached through stopReporting and releaseInstance,
 * removes the receiver and forgets the context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;

public class NetworkStatusHelper {
    public Context context = null;
    //当前链接状态
    public NetworkApiConfig.NetworkType networkType = NetworkApiConfig.NetworkType.NETWORK_NONE;
    private static NetworkStatusHelper instance = null;
    private BroadcastReceiver receiver;


    /**
     * Static entry that forwards to the given instance's private report method; the receiver calls
     * it with the new type after storing it.
     */
    public static void updateNetworkType(NetworkStatusHelper that, NetworkApiConfig.NetworkType networkType) {
        that.reportNetworkStatus(networkType);
    }

    /**
     * Maps each of the three network types to its report code; any other type posts nothing, since
     * the switch has no default.
     */
    private void reportNetworkStatus(NetworkApiConfig.NetworkType type) {
        switch (type) {
            case NETWORK_WIFI:
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_STATUS_NEYWORK_WIFI);
                break;
            case NETWORK_MOBILE:
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_STATUS_NETWORK_MOBILE);
                break;
            case NETWORK_NONE:
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_APP_STATUS_NETWORK_NONE);
        }
    }

    /**
     * Creates the instance on the first call only and returns that same one afterwards, until
     * releaseInstance clears it.
     */
    public static NetworkStatusHelper getInstance() {
        if (instance == null) {
            instance = new NetworkStatusHelper();
            Logger3.d(3, "NetworkStatusHelper", "API-> createInstance");
        }
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            Logger3.d(3, "NetworkStatusHelper", "API-> releaseInstance");
            instance.unregister();
            instance = null;
        }
    }

    /*
    * 注销广播接收机
    * */
    /** 停止网络状态上报（注销广播接收） */
    public void stopReporting() {
        unregister();
    }

    /**
     * Acts only when both a receiver and a context are held; if unregisterReceiver throws, the
     * exception is dropped and both fields stay set.
     */
    public void unregister() {
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
                context = null;
            } catch (Exception ex) {

            }
        }
    }

    /*
    * 注册广播接收机
    * */
    public void register(Context inContext) {
        // Does nothing while a receiver is held. The stored type is seeded first so that a
        // broadcast reporting the same type is ignored.
        if (receiver == null) {
            networkType = NetworkUtils2.getNetworkType(inContext);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        NetworkApiConfig.NetworkType newNetworkType = NetworkUtils2.getNetworkType(context);
                        Logger3.d(3, "NetworkStatusHelper", "network changed: " + newNetworkType.name());
                        if (newNetworkType != networkType) {
                            networkType = newNetworkType;
                            updateNetworkType(NetworkStatusHelper.this, networkType);
                            SdkEventBusImpl.getInstance().postOnMainThread(new ApiRequestWrapper(newNetworkType));
                            // On loss of network, 499 is both set as the TimeRange start time and
                            // reported as the current collector's error code.
                            if (newNetworkType == NetworkApiConfig.NetworkType.NETWORK_NONE) {
                                TimeRange t = new TimeRange();
                                t.startTime = 499L;
                                PlayerEventDispatcher.getInstance().dispatchNetStatus(t);
                                StreamMonitor.getInstance().currentCollector().reportErrorCode(499);
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            inContext.registerReceiver(receiver, filter);
            // The context is kept so that unregister can later remove the receiver from it.
            context = inContext;
        }
    }
}
