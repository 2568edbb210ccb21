/*
 * Drives reconnection with a repeating timer. A close, a failed connect or a network-change event
 * starts it; each tick raises reconnectCount and calls the subclass's requestReconnect; a
 * successful connect stops it. The timer is kept in TimeoutManager under a key built from the
 * class name and the log tag, and isReconnecting reports whether it is running. A separate
 * timeout, started only on close, reports whether the device had a connection when it fired. The
 * network callbacks do nothing while enabled is false.
 */
package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;

public abstract class ReconnectController2 {

    public String logTag = "Reconnect";
    public int reconnectCount = 0;
    public boolean enabled = true;

    public ReconnectController2(NetworkApiConfig.AccMode accMode) {
        // The mode name prefixes the log tag, so each mode also gets its own timer key.
        logTag = accMode + "_Reconnect";
    }

    public void registerNetworkListener() {
        if (!enabled) {
            return;
        }
        // Registering for network-change events first ends any timer still running.
        stopReconnect();

        SdkEventBusImpl.getInstance().register(ApiRequestWrapper.class, this);
    }

    private void cancelNetworkTimeout() {
        TimeoutManager.getInstance().cancel(CacheKeys.RECONNECT_TIMEOUT_KEY);
    }

    private void cancelReconnectTimer() {
        TimeoutManager.getInstance().cancel(getTimerKey());
    }

    public abstract void requestReconnect();

    public void onNetworkConnected(long time) {
        if (!enabled) {
            return;
        }
        Logger3.log(3, logTag, 0, "API-> onNetworkConnected()");
        SdkEventBusImpl.getInstance().unregister(ApiRequestWrapper.class, this);
        // Success is reported only if at least one retry tick fired, and the tick count goes in as
        // detail.
        if (reconnectCount > 0) {
            AppReportManager.getInstance().report(ReportCode.CODE_INIT_RECONNECT_SUCCESS, "", 0, 0, "" + this.reconnectCount, time);
        }
        stopReconnect();
        cancelNetworkTimeout();
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        Logger3.log(8, logTag, 0, "API-> enable reconnect " + enabled);
        // Disabling cancels a running timer; enabling does not start one until the next callback.
        if (!enabled) {
            stopReconnect();
        }
        this.enabled = enabled;
    }

    public void stopReconnect() {
        if (isReconnecting()) {
            Logger3.log(8, logTag, 0, "API-> end reconnect");
            cancelReconnectTimer();
        }
    }

    public long getReconnectPeriod() {
        long[] timeoutSteps = NetworkApiConfig.timeoutSteps;
        // The retry count indexes the configured steps and stays on the last step, scaled by 1000:
        // with steps {1,2,5}, counts 0, 1, 2 and 3 give 1000, 2000, 5000 and 5000.
        int i = reconnectCount;
        long period;
        if (i < timeoutSteps.length) {
            period = timeoutSteps[i];
        } else {
            period = timeoutSteps[timeoutSteps.length - 1];
        }
        return period * 1000;
    }

    public String getTimerKey() {
        return CacheKeys.buildKey(getClass().getName() + logTag);
    }

    public boolean isReconnecting() {
        return TimeoutManager.getInstance().isRunning(getTimerKey());
    }

    public void onNetworkClosed() {
        if (!enabled) {
            return;
        }
        // A running timer means a reconnect cycle is already under way, so repeated close events
        // neither restart it nor reset the count.
        if (isReconnecting()) {
            return;
        }
        Logger3.log(3, logTag, 0, "API-> onNetworkClosed()");
        startReconnect();
        startNetworkTimeout();
    }

    public void onNetworkConnectFail() {
        if (!enabled) {
            return;
        }
        if (isReconnecting()) {
            return;
        }
        Logger3.log(3, logTag, 0, "API-> onNetworkConnectFail()");
        startReconnect();
    }

    @Subscribe
    public void onEvent(ApiRequestWrapper apiRequestWrapper) {
        if (!enabled) {
            return;
        }
        // A change to any network type other than none restarts the cycle from count zero, even in
        // the middle of a reconnect.
        if (apiRequestWrapper.request != NetworkApiConfig.NetworkType.NETWORK_NONE) {
            Logger3.log(9, logTag, "CB-> onNetworkChanged(),state:" + apiRequestWrapper.request);
            startReconnect();
        }
    }

    private void startNetworkTimeout() {
        TimeoutManager.getInstance().start(CacheKeys.RECONNECT_TIMEOUT_KEY, CacheKeys.RECONNECT_TIMEOUT_MS, new TimeoutCallback() {
            @Override
            public void onTimeout(String eventID, long time) {
                ReportCode reportCode;
                AppReportManager manager;
                // The report code depends on whether the device reports a network connection when
                // the timeout fires.
                if (AppConfig.getInstance().getNetworkInfo().isConnected()) {
                    manager = AppReportManager.getInstance();
                    reportCode = ReportCode.CODE_INIT_RECONNECT_TIMEOUT_TIMEOUT;
                } else {
                    manager = AppReportManager.getInstance();
                    reportCode = ReportCode.CODE_INIT_RECONNECT_TIMEOUT_NOCONNECT;
                }
                manager.report(reportCode, "websocket重连超时");
            }

        });
    }

    public void startReconnect() {
        // Each start resets the count, so the first retry waits for the first step.
        reconnectCount = 0;
        Logger3.log(8, logTag, 0, "API-> start reconnect");
        startReconnectTimer();
    }

    public void startReconnectTimer() {
        // Cancel first so that only one timer runs under the shared key.
        cancelReconnectTimer();
        long reconnectPeriod = getReconnectPeriod();
        Logger3.log(3, logTag, 0, String.format("startReconnectTimer(), count:%d,period:%d", reconnectCount, reconnectPeriod));
        TimeoutManager.getInstance().start(getTimerKey(), reconnectPeriod, new TimeoutCallback() {
            @Override
            public void onTimeout(String eventID, long time) {
                // Raise the count and rearm the timer before the request, so the next wait uses
                // the next step and the cycle goes on even if requestReconnect throws.
                reconnectCount++;
                startReconnectTimer();
                Logger3.log(3, logTag, 0, "request reconnect");
                requestReconnect();
            }
        });
    }
}
