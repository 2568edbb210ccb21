package com.cloud.cyber.callback;

import com.cloud.cyber.bean.DeviceBean;

/**
 * Told when an input device joins or leaves the session.
 */
public interface DeviceListenerCallBack {
    void deviceConnect(int type, DeviceBean bean);

    void deviceDisconnect(int type, DeviceBean bean);
}
